// Stand-in for the XG push SDK: a notification click result (parameter type only; none is delivered).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
