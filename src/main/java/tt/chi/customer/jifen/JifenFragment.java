/*
 * Fragment for the points screen. onCreateView inflates the layout, attaches a listener class from
 * this package to each control and, for a logged-in user, fetches check-in status on a new thread.
 * The fragment is a lazily created singleton. CheckinHandler and CheckinStatusHandler read and
 * write its signInButton, creditText and progressDialog fields directly. Status is reloaded on
 * refresh, when the fragment is shown again, and when an activity started with request code 0
 * returns; checkIn sends the check-in and shows the dialog that the reply handler dismisses.
 */
package tt.chi.customer.jifen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

public class JifenFragment extends Fragment{
	/**
	 * Created on the first getInstance call. The second null check inside the class lock stops a
	 * thread that waited on the lock from creating another instance.
	 */
	private static JifenFragment instance = null;
	ImageButton signInButton;
	/**
	 * checkIn creates this only when it is null, so repeated taps reuse one dialog until a handler
	 * dismisses it and sets it back to null.
	 */
	SFProgrssDialog progressDialog=null;
	
	public static JifenFragment getInstance(){
		if(instance==null){
			synchronized(JifenFragment.class){
				if(instance==null)
					instance = new JifenFragment();
			}
		}
		return instance;
	}
	
	TextView creditText = null;
	
	// Shrinks the credit text as the number grows
	final void updateCredit(double credit){
		// Thresholds are strict: 1000000 gets 60sp, 1000001 gets 50sp, and 100000 gets 70sp.
		if(credit>1000000)	
			creditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
		else if(credit>100000)
			creditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
		else
			creditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
	}
	
	/**
	 * Becomes true in onCreateView, so onHiddenChanged never requests status before creditText and
	 * signInButton exist.
	 */
	private boolean viewCreated = false;
	
	/**
	 * Shows no progress dialog; the reply goes to CheckinStatusHandler, which updates credit and
	 * button.
	 */
	final void loadCheckinStatus(){
		WebServiceConnectGet request = new WebServiceConnectGet(new CheckinStatusHandler(this),
				this.getActivity());
		request.execute("/c/award/checkin/status");
	}
	
	public void checkIn(){
		if(progressDialog==null){
			progressDialog = new SFProgrssDialog(getActivity(), "");
			progressDialog.show();
		}
		WebServiceConnectGet request = new WebServiceConnectGet(new CheckinHandler(this),
				this.getActivity());
		JSONObject data = new JSONObject();
		// The body is an empty JSON object, "{}". The path has no format arguments, so
		// String.format returns it unchanged.
		request.execute(String.format("/c/award/checkin"), data.toString());
	}
	
	public void resetSignInButton(){
		// The null checks cover calls that arrive before onCreateView has created the views.
		if(signInButton!=null){
			signInButton.setImageResource(R.drawable.sign_in);
			signInButton.setClickable(true);
		}
		if(creditText!=null)
			creditText.setText("0");
	}
	
	/**
	 * Called by the main screen when the user logs out: back to the logged-out look.
	 */
	public void clearOrderState(){
		resetSignInButton();
	}
	
	public void refresh(){
		loadCheckinStatus();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,  resultCode, data);
	    // Request code 0 is the one EarnPointClickListener uses. Result code 1 means an invite
	    // code was set, which changes the credit; 0 means nothing changed.
	    if(requestCode==0){
	    	// resultCode is not consulted here; any return carrying request code 0 reloads status.
	    	loadCheckinStatus();
	    }
	}
	

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.jifen_activity, container, false);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.title);
        CustomApplication myapp = (CustomApplication) getActivity().getApplication();
        // setBackground needs API 16; older devices use setBackgroundDrawable with the same
        // drawable.
        if(Build.VERSION.SDK_INT>=16)
        	layout.setBackground(myapp.getDrawableMainTileBackGround());
        else
        	layout.setBackgroundDrawable(myapp.getDrawableMainTileBackGround());
        ImageButton pointsMarket = (ImageButton)v.findViewById(R.id.exchange_btn);
        // The exchange button and the market image both only show the same market toast, through
        // two listener classes that behave the same way.
        pointsMarket.setOnClickListener(new PointsMarketToastListener(this));
        
        ImageView marketBtn = (ImageView)v.findViewById(R.id.btn_market);
        marketBtn.setOnClickListener(new PointsMarketClickListener(this));
        TextView points = (TextView)v.findViewById(R.id.earn_point_tv);
        points.setOnClickListener(new EarnPointClickListener(this));
        
        TextView percentage = (TextView)v.findViewById(R.id.my_percentage_tv);
        percentage.setOnClickListener(new MyPercentageClickListener(this));
        
        signInButton = (ImageButton)v.findViewById(R.id.signin_everyday);
        signInButton.setOnClickListener(new SignInClickListener(this));
        
        creditText = (TextView)v.findViewById(R.id.count);
        // Tapping the credit number opens the credit detail list.
        creditText.setOnClickListener(new JifenDetailClickListener(this));
        viewCreated = true;
        // Status is requested only for a logged-in user, via CheckinStatusRunnable on a new
        // thread.
        if(((CustomApplication) this.getActivity().getApplication()).getIsLogin()){
        	Thread thread = new Thread(new CheckinStatusRunnable(this));
        	thread.start();
        }	
        return v;
    }
    
    @Override
    public void onDetach(){
    	super.onDetach();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden){
    	super.onHiddenChanged(hidden);
    	// Reloads only when the fragment becomes visible again, and only once its views exist.
    	if(!hidden){
    		if(viewCreated){
    			loadCheckinStatus();
    		}
    	}
    }
}
