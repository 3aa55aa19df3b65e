/*
 * Lists the country and region code entries from a string array chosen by UI language. A tap
 * returns that entry's number and name to the caller with RESULT_OK and closes the screen.
 */
package com.jalnenia.dar.user.country;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnenia.dar.R;
import com.project.common.base.BaseActivity;
import com.project.common.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家和地区区号选择，返回 countryNumber（如 "+86"）和 countryName
 */
public class CountryActivity extends BaseActivity {

    private List<CountryModel> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        // Each array entry is one string whose parts are separated by '*'. The Chinese or English
        // array is picked through Util.isZh.
        String[] countries = getResources().getStringArray(Util.isZh(this) ? R.array.country_code_list_ch : R.array.country_code_list_en);
        List<String> names = new ArrayList<>();
        for (String country : countries) {
            // The '*' is escaped because split takes a regular expression. An entry without a '*'
            // gives parts a single element, and parts[1] then throws.
            String[] parts = country.split("\\*");
            CountryModel model = new CountryModel(parts[0], parts[1], parts[0]);
            mList.add(model);
            names.add(model.countryName + "  " + model.simpleCountryNumber);
        }
        ListView listView = (ListView) findViewById(R.id.listview);
        // mList and names are filled in the same order, so a ListView position indexes the
        // matching model in mList.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryModel model = mList.get(position);
                setResult(RESULT_OK, new Intent()
                        .putExtra("countryNumber", model.simpleCountryNumber)
                        .putExtra("countryName", model.countryName));
                finish();
            }
        });
    }
}
