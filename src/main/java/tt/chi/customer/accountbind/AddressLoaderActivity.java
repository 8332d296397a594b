/*
 * Loads province and city names and codes from a SQLite address table so that subclasses can offer
 * location choices. A subclass calls initData(), which opens the database file and runs
 * loadProvinces() before loadCities(). loadProvinces() fills provinceNames and provinceCodes as
 * parallel lists, and loadCities() reads them by index to build the two province-to-cities maps.
 * The selected province and city fields are never written here; they are left for subclasses.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tt.chi.customer.commonfunction.DBManager;

/***************************************************************************************************************************
 *   地址数据加载类，用于加载数据库文件中的省份城市等信息，供后续需要使用位置信息的地方调用
 *
 ***************************************************************************************************************************/

public class AddressLoaderActivity extends Activity{

    // 		数据库操作类
    private DBManager dbManager;

    //		数据库文件对象
    private File dbFile = new File("/data/data/tt.chi.customer/databases/pms/data.db");
    //		数据库对象
    private SQLiteDatabase database;
    //		省名称
    protected List<String> provinceNames = new ArrayList<String>();
    //		省代码
    protected List<Integer> provinceCodes = new ArrayList<Integer>();
    //		市名称
    protected List<String> cityNames = new ArrayList<String>();
    //		市代码
    protected List<Integer> cityCodes = new ArrayList<Integer>();

    //		省-市名称映射
    @SuppressWarnings("rawtypes")
    protected Map<String, String[]> cityNamesByProvince = new HashMap<String, String[]>();
    //		省-市代码映射
    @SuppressWarnings("rawtypes")
    protected Map<Integer, Integer[]> cityCodesByProvince = new HashMap<Integer, Integer[]>();

    //		选中省份名称
    protected String selectedProvinceName;
    //		选中省份代码
    protected int selectedProvinceId;

    //		选中城市名称
    protected String selectedCityName;
    //		选中城市代码
    protected int selectedCityId;

    /**
     * 初始化数据
     */
    protected void initData(){
        //		实例化数据库操作类
        dbManager = new DBManager(this);
        //		打开数据库
        dbManager.openDatabase();
        //		关闭数据库操作类
        dbManager.close();

        //		打开数据库文件
        database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        //		加载省份
        loadProvinces();
        //		加载城市
        loadCities();
    }

    /**
     * 为省份赋值
     */
    private void loadProvinces(){
        //		查询所有省份
        Cursor cursor = database.rawQuery("select * from addresscode where level = 1 ", null);
        // rawQuery may return null, and then the province lists stay empty and loadCities() finds
        // nothing to load.
        if(cursor != null){
            while(cursor.moveToNext()){
                // Names and codes are added in the same row order, so index i in provinceNames and
                // provinceCodes always refers to the same province.
                String name = cursor.getString(cursor.getColumnIndex("name"));
                provinceNames.add(name);
                // code_id is the key that city rows point back to through their parent column.
                int codeId = cursor.getInt(cursor.getColumnIndex("code_id"));
                provinceCodes.add(codeId);
            }
            cursor.close();
        }
    }

    /**
     * 为城市赋值
     */
    private void loadCities(){
        // The loop walks provinceCodes, so it runs zero times when no province was loaded.
        if(provinceCodes != null){
            for (int i = 0; i < provinceCodes.size(); i++) {
                // The name is looked up by the same index as the code, which relies on the two
                // lists being the same length.
                String provinceName = (String) provinceNames.get(i);
                int provinceCode = (Integer) provinceCodes.get(i);

                // Selects the rows whose parent equals this province's code_id, which are that
                // province's cities.
                Cursor cursor = database.rawQuery("select * from addresscode where parent = " + provinceCode, null);
                if(cursor != null){
                    while(cursor.moveToNext()){
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        cityNames.add(name);
                        int codeId = cursor.getInt(cursor.getColumnIndex("code_id"));
                        cityCodes.add(codeId);
                    }
                    cursor.close();
                }

                //		保存该省份对应的城市
                String[] cityNamesArray = new String[cityNames.size()];
                // Copies the current contents of the scratch list into a fixed array, so later
                // clearing of the list does not change the stored array.
                cityNames.toArray(cityNamesArray);
                // If two provinces share a name, the later one replaces the earlier entry in this
                // map. The code map is unaffected because it is keyed by code.
                cityNamesByProvince.put(provinceName, cityNamesArray);

                Integer[] cityCodesArray = new Integer[cityCodes.size()];
                cityCodes.toArray(cityCodesArray);
                // Both maps hold arrays in the same order, so the i-th name and the i-th code
                // describe the same city.
                cityCodesByProvince.put(provinceCode, cityCodesArray);
                // The scratch lists are shared by every province and must be emptied here. Without
                // this, if province A has 2 cities and province B has 3, B's arrays would hold all
                // 5.
                cityNames.clear();
                cityCodes.clear();
            }
        }
	}
}
