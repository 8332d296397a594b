/*
 * Handles the messages posted to MenuList's handler. A what=1 message stores arg2 as the current
 * category. When arg1 is 2 or 3, it also moves the tab highlight and posts a TitleScrollTask 500
 * ms later. A what=11 message carries an OrderItemBean for one dish being added or removed. It
 * updates the activity's running count and price totals and their labels, passes the change to
 * every MenuFragment, and records the dish's latest position in dishCounts.
 */
package tt.chi.customer.order;

import android.os.Handler;
import android.os.Message;

import java.util.Set;

import tt.chi.customer.commonfunction.CommonFun;

public class MenuHandler extends Handler {
        final MenuList menuList;

        public MenuHandler(MenuList menuList) {
            super();
            this.menuList = menuList;
        }

        @Override
        public void handleMessage(final Message msg) {
        	super.handleMessage(msg);
        	switch(msg.what)
        	{
        	case 1://菜单标题change
        		// currentIndex changes for every what=1 message, even when arg1 is neither 2 nor 3
        		// and the tabs are not redrawn.
        		menuList.currentIndex = msg.arg2;
        		switch(msg.arg1)
        		{
        		case 2:
        		case 3:
        			// adapter stays null until MenuList.setupAdapter runs, so messages that arrive
        			// earlier only update currentIndex.
        			if(menuList.adapter != null)
        			{
        				menuList.adapter.setSelectedIndex(menuList.currentIndex);
            			menuList.adapter.notifyDataSetChanged();
            			menuList.dishTypeList.postDelayed(new TitleScrollTask(this), 500);
        			}        			     		
        			break;
        		}
        		break;
        		
        	case 11:
        		//更新价格和份数
        		
        		OrderItemBean temItemBean = (OrderItemBean)msg.obj;
        		String id = temItemBean.getLabel();
        		Boolean isAdd = temItemBean.isChecked();
        		int price = temItemBean.getCount();
        		int position = temItemBean.getPosition();
        		// Example: totalNum 3 and totalPrice 2500 with an added bean whose count is 800
        		// give 4 and 3300, and 3300 goes as a string to CommonFun.fromFenToYuan for the
        		// money label. A removal subtracts the same amounts.
        		if(isAdd)
        		{
        			menuList.totalNum += 1;
            		menuList.totalPrice += price;
            		menuList.countText.setText("共"+menuList.totalNum+"道菜");
        			menuList.moneyText.setText(CommonFun.fromFenToYuan(menuList.totalPrice+""));
        		}else
        		{
        			menuList.totalNum -= 1;
            		menuList.totalPrice -= price;
            		menuList.countText.setText("共"+menuList.totalNum+"道菜");
        			menuList.moneyText.setText(CommonFun.fromFenToYuan(menuList.totalPrice+""));
        		}        			
        		
        		// The loop indexes fragments by the dishTypeNames size, so MenuList.addFragments
        		// must have run. Only the fragment at currentIndex receives true as the last
        		// argument.
        		for(int i = 0; i < menuList.dishTypeNames.size(); i++)
        		{
        			if(menuList.currentIndex != i)
        				menuList.fragments[i].updatePortions(id, position, false);
        			else
        				menuList.fragments[i].updatePortions(id, position, true);
        				
        		}
        		// In every branch dishCounts ends up mapping id to position. The break right after
        		// the remove and put stops the keySet iteration before it continues over a
        		// modified map. The put after the loop covers ids that were not found.
        		if(menuList.dishCounts.size() > 0)
        		{
        			Set key = menuList.dishCounts.keySet();
        			for(Object obj : key)
        			{
        				String tempid = (String)obj;
        				if(tempid.equals(id))
        				{
        					menuList.dishCounts.remove(id);
        					menuList.dishCounts.put(id, position);
        					break;
        				}
        			}
        			menuList.dishCounts.put(id, position);
        		}
        		else
        		{
        			menuList.dishCounts.put(id, position);
        		}
        	
        		
        	
        	}
        }
    }
