/*
 * Shows a bottom popup of three linked wheels for choosing a province, a city and a county from a
 * local area database, and hands the chosen rows to a listener on confirm. The wheels are built
 * while the base constructor runs, but data is only loaded in showAtBottom, which opens the
 * database, fills the province wheel and attaches the selection listeners. Picking a province
 * reloads the city list and then the counties of the city at the city wheel's current position;
 * picking a city reloads only the counties. The selected fields hold the current choice, and
 * confirmSelection passes them on as they are.
 */
package com.calvenor.merchant.weight.popup;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.db.AreaCity;
import com.calvenor.merchant.app.db.AreaCityDao;
import com.calvenor.merchant.app.db.AreaCounty;
import com.calvenor.merchant.app.db.AreaCountyDao;
import com.calvenor.merchant.app.db.AreaProvince;
import com.calvenor.merchant.app.db.AreaProvinceDao;
import com.calvenor.merchant.app.db.DaoMaster;
import com.calvenor.merchant.utils.AreaDbHelper;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerPopup extends BaseBottomPopup<Void> {

    /**
     * These fields must keep having no initializers: createContentView runs inside the base
     * constructor and assigns the wheels, and a field initializer would run after super returns
     * and overwrite them with null.
     */
    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView countyWheel;
    AreaProvinceDao provinceDao;
    AreaCityDao cityDao;
    AreaCountyDao countyDao;
    /**
     * Rows currently listed in each wheel, in the same order as the wheel's strings; cities and
     * counties stay null until a province is selected.
     */
    List<AreaProvince> provinces;
    List<AreaCity> cities;
    List<AreaCounty> counties;
    /**
     * The current choice read by confirmSelection; only the wheel listeners set these, so all
     * three are still null if confirm is pressed before any selection event.
     */
    AreaProvince selectedProvince;
    AreaCity selectedCity;
    AreaCounty selectedCounty;
    OnAreaSelectedListener listener;

    public AreaPickerPopup(Context context, OnAreaSelectedListener listener) {
        // Passes null as the Void content argument; the base constructor calls createContentView
        // before this line sets listener, so createContentView must not use it.
        super(context, null);
        this.listener = listener;
    }

    @Override
    protected View createContentView(Void aVoid) {
        View view = View.inflate(context, R.layout.dialog_choose_area, null);
        // 滚轮样式
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by all three wheels, so a change to it restyles each of them.
        style.selectedTextColor = context.getResources().getColor(R.color.life_them_t6_col);
        style.textColor = context.getResources().getColor(R.color.life_them_t1_col);
        style.selectedTextSize = 20;
        style.backgroundColor = context.getResources().getColor(R.color.white);
        style.holoBorderColor = context.getResources().getColor(R.color.white);
        provinceWheel = (WheelView) view.findViewById(R.id.wheelview1);//控件的实例化
        provinceWheel.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        provinceWheel.setSkin(WheelView.Skin.None);
        provinceWheel.setStyle(style);

        cityWheel = (WheelView) view.findViewById(R.id.wheelview2);//控件的实例化
        cityWheel.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        cityWheel.setSkin(WheelView.Skin.None);
        cityWheel.setStyle(style);

        countyWheel = (WheelView) view.findViewById(R.id.wheelview3);//控件的实例化
        countyWheel.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        countyWheel.setSkin(WheelView.Skin.None);
        countyWheel.setStyle(style);

        // Confirm only reports the selection and, unlike cancel, does not call dismiss.
        TextView confirmButton = (TextView) view.findViewById(R.id.textView35);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
        TextView cancelButton = (TextView) view.findViewById(R.id.textView34);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void showAtBottom(Activity activity) {
        // The popup and its mask are shown first; the database is then opened and read on every
        // call, on the calling thread.
        super.showAtBottom(activity);
        // All three DAOs read the same database handle, each through its own DaoMaster and
        // session.
        SQLiteDatabase database = new AreaDbHelper().openDatabase(context);
        DaoMaster cityDaoMaster = new DaoMaster(database);
        cityDao = cityDaoMaster.newSession().getAreaCityDao();
        DaoMaster countyDaoMaster = new DaoMaster(database);
        countyDao = countyDaoMaster.newSession().getAreaCountyDao();
        DaoMaster provinceDaoMaster = new DaoMaster(database);
        provinceDao = provinceDaoMaster.newSession().getAreaProvinceDao();
        provinces = provinceDao.loadAll();
        List<String> provinceStringData = new ArrayList<>();
        for (int i = 0; provinces.size() > i; i++) {
            provinceStringData.add(provinces.get(i).getProvinceName());
        }
        // An empty province table still gives the wheel one blank entry, so the wheel is never
        // handed an empty list.
        if (provinces.size() == 0) {
            provinceStringData.add("");
        }
        provinceWheel.setWheelData(provinceStringData);
        // City and county wheels hold a single blank entry until a province is selected.
        List<String> cityStringData = new ArrayList<>();
        cityStringData.add("");
        cityWheel.setWheelData(cityStringData);
        List<String> countyStringData = new ArrayList<>();
        countyStringData.add("");
        countyWheel.setWheelData(countyStringData);
        provinceWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                // Position indexes provinces directly, because provinceStringData was built from
                // that list in the same order.
                selectedProvince = provinces.get(position);
                // Cities are matched by the province's id; an empty result leaves the city wheel
                // with one blank entry.
                cities = cityDao.queryBuilder().where(AreaCityDao.Properties.ProvinceId.eq(selectedProvince.getId())).list();
                List<String> cityStringData = new ArrayList<>();
                for (int n = 0; n < cities.size(); n++) {
                    cityStringData.add(cities.get(n).getCityName());
                }
                if (cityStringData.size() == 0) {
                    cityStringData.add("");
                }
                cityWheel.setWheelData(cityStringData);
                // A blank first entry means the province has no cities. Otherwise the city wheel's
                // current position is kept and clamped to the new list: at position 5 with 3 new
                // cities, selectedCity becomes cities.get(2).
                if (!cityStringData.get(0).equals("")) {
                    if (cities.size() > cityWheel.getCurrentPosition()) {
                        selectedCity = cities.get(cityWheel.getCurrentPosition());
                    } else {
                        selectedCity = cities.get(cities.size() - 1);
                    }
                } else {
                    selectedCity = null;
                }
                // Counties are reloaded only when a city was found, and the county wheel's
                // position is clamped the same way.
                if (selectedCity != null) {
                    counties = countyDao.queryBuilder().where(AreaCountyDao.Properties.CityId.eq(selectedCity.getId())).list();
                    List<String> countyStringData = new ArrayList<>();
                    for (int n = 0; n < counties.size(); n++) {
                        countyStringData.add(counties.get(n).getCountyName());
                    }
                    if (countyStringData.size() != 0) {
                        countyWheel.setWheelData(countyStringData);
                        if (counties.size() > countyWheel.getCurrentPosition()) {
                            selectedCounty = counties.get(countyWheel.getCurrentPosition());
                        } else {
                            selectedCounty = counties.get(counties.size() - 1);
                        }
                    } else {
                        List<String> emptyCountyData = new ArrayList<>();
                        emptyCountyData.add("");
                        countyWheel.setWheelData(emptyCountyData);
                        selectedCounty = null;
                    }
                }
            }
        });

        cityWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                // With no province yet, or one without cities, the city wheel shows only the empty
                // placeholder, so there is no entry at that position.
                if (cities == null || cities.size() == 0) {
                    return;
                }
                // The new city's counties are loaded by city id and the county at the county
                // wheel's current position is chosen, clamped to the last one; with no counties
                // the wheel gets one blank entry and selectedCounty is cleared.
                selectedCity = cities.get(position);
                counties = countyDao.queryBuilder().where(AreaCountyDao.Properties.CityId.eq(selectedCity.getId())).list();
                List<String> countyStringData = new ArrayList<>();
                for (int n = 0; n < counties.size(); n++) {
                    countyStringData.add(counties.get(n).getCountyName());
                }
                if (countyStringData.size() != 0) {
                    countyWheel.setWheelData(countyStringData);
                    if (counties.size() > 0) {
                        if (counties.size() > countyWheel.getCurrentPosition()) {
                            selectedCounty = counties.get(countyWheel.getCurrentPosition());
                        } else {
                            selectedCounty = counties.get(counties.size() - 1);
                        }
                    }
                } else {
                    countyStringData.add("");
                    countyWheel.setWheelData(countyStringData);
                    selectedCounty = null;
                }
            }
        });


        countyWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                if (selectedCity == null) {
                    return;
                }
                // The counties are queried again for the selected city instead of reusing the
                // field, and position indexes that fresh list; an empty result leaves
                // selectedCounty unchanged.
                counties = countyDao.queryBuilder().where(AreaCountyDao.Properties.CityId.eq(selectedCity.getId())).list();
                if (counties.size() == 0) {
                    return;
                }
                selectedCounty = counties.get(position);
            }
        });
    }

    /**
     * Hands over the selection without checking it, so the listener can receive null for any of
     * the three.
     */
    public void confirmSelection() {
        if (listener != null) {
            listener.onAreaSelected(selectedProvince, selectedCity, selectedCounty);
        }
    }


    public interface OnAreaSelectedListener {
        void onAreaSelected(AreaProvince province, AreaCity city, AreaCounty county);
    }

}
