/*
 * Keeps the tab highlight of DishSearchEateryResults in step with page swipes. A message with what
 * 1 stores arg2 in selectedTab. arg1 then moves defaultTab one step within 1 to 3 and highlights
 * the evaluation, distance or price tab to match 1, 2 or 3.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;

public class TabSwitchHandler extends Handler {

	
	final DishSearchEateryResults results;
	
	
	public TabSwitchHandler(DishSearchEateryResults results) {
		this.results = results;
	}

	@Override  
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);  
        switch (msg.what){
        case 1:  
        	// selectedTab is taken from arg2 before any step, whatever arg1 holds.
        	results.selectedTab = msg.arg2;
        	// arg1 2 moves one tab forward, 3 moves one tab back
            switch(msg.arg1){  
            case 2:  
            	// Example: defaultTab 2 with arg1 2 highlights the price tab and becomes 3;
            	// another arg1 2 at 3 matches no branch and is ignored, so defaultTab stays within
            	// 1 to 3.
            	if(results.defaultTab == 1){
            		results.highlightDistanceTab();
            		results.defaultTab++;
            	}else if(results.defaultTab == 2){
            		results.highlightPriceTab();
            		results.defaultTab++;
            	}
            break;  
            case 3:
            	// Likewise arg1 3 at defaultTab 1 matches no branch and changes nothing.
            	if(results.defaultTab == 3){
            		results.highlightDistanceTab();
            		results.defaultTab --;
            	}else if(results.defaultTab == 2){
            		results.highlightEvaluationTab();
            		results.defaultTab --;
            	}
            	break;
            }  
            
            break;
   
        }  
    }

}
