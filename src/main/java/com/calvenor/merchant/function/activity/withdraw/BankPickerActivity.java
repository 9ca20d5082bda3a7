/*
 * Builds the bank list from a string-array resource, with one GroupMemberBean per entry. The list
 * is sorted by letter with GroupMemberComparator and shown through GroupMemberAdapter. A tap
 * returns the bean at the tapped position and closes the screen. The banks field is shared by the
 * building code and the click handler, so both see the same sorted order.
 */
package com.calvenor.merchant.function.activity.withdraw;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bank list for binding a corporate account, grouped by letter. The chosen bank goes back to
 * AddAccountCardActivity (request 2002) with result 2003 and the GroupMemberBean under "data".
 */
public class BankPickerActivity extends BaseActivity {

    private List<GroupMemberBean> banks;

    @Override
    public int getContentLayout() {
        return R.layout.activity_bank_picker_ly;
    }

    @Override
    public String getTitleText() {
        return "选择银行";
    }

    @Override
    public void initViews(View view) {
        getToolBar().getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        getToolBar().setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each entry of the array is "letter,code,name".
        banks = new ArrayList<GroupMemberBean>();
        // An entry with fewer than three comma-separated parts throws
        // ArrayIndexOutOfBoundsException, and a name that itself contains a comma is cut off at
        // that comma.
        for (String entry : getResources().getStringArray(R.array.money_bank_list)) {
            String[] parts = entry.split(",");
            GroupMemberBean bank = new GroupMemberBean();
            bank.setSortLetters(parts[0]);
            bank.setId(parts[1]);
            bank.setName(parts[2]);
            banks.add(bank);
        }
        // Sorting happens before the adapter is built, so the adapter and the click handler index
        // the same ordering.
        Collections.sort(banks, new GroupMemberComparator());
        ListView listView = (ListView) view.findViewById(R.id.bank_list);
        listView.setAdapter(new GroupMemberAdapter(this, banks));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tap position is used directly as an index into banks, so the adapter must
                // present banks in that same sorted order.
                setResult(2003, new Intent().putExtra("data", banks.get(position)));
                finish();
            }
        });
    }
}
