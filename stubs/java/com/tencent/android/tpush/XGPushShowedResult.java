// Stand-in for the XG push SDK: a notification shown result (parameter type only; none is delivered).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
