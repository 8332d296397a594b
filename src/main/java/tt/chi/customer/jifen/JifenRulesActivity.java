/*
 * Static page for the points rules. It sets the title bar background for the platform version, and
 * its back icon runs JifenRulesCloseListener.
 */
package tt.chi.customer.jifen;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

public class JifenRulesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_rules_activity);
        CustomApplication app=(CustomApplication)getApplication();
        RelativeLayout layout=(RelativeLayout)findViewById(R.id.rtl_jifenrules_title);
        // setBackground is available from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
            layout.setBackground(app.getDrawableMainTileBackGround());
        else
            layout.setBackgroundDrawable(app.getDrawableMainTileBackGround());
        ImageView imageView=(ImageView)findViewById(R.id.jifenrules_back);
        imageView.setOnClickListener(new JifenRulesCloseListener(this));
    }

}
