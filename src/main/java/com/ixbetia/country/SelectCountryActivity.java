/*
 * Lets the user pick a country from Country.getEnabledCountries in a vertical list, starting from
 * the country passed in the "country" extra. Picking a row and pressing close both set RESULT_OK
 * with a "country" extra and then finish; close returns the incoming country unchanged. bindViews
 * must run before setupList, because setupList uses the RecyclerView that bindViews finds.
 */
package com.ixbetia.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixbetia.fonts.FontTextView;

import java.util.List;

import unnamed.CountryListAdapter;

public class SelectCountryActivity extends Activity {
    private RecyclerView countryList;
    private FontTextView titleView;
    private ImageView closeButton;
    /**
     * Starts as the incoming extra, which may be null, and is replaced by the picked country
     * before the result is built.
     */
    private Country selectedCountry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        selectedCountry = (Country) getIntent().getSerializableExtra("country");
        bindViews();
        setupList();
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        countryList.setLayoutManager(layoutManager);
        countryList.setHasFixedSize(true);

        CountryListAdapter adapter = new CountryListAdapter(loadCountries(), selectedCountry);
        adapter.setOnCountrySelectedListener(new CountryListAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(Country country) {
                selectedCountry = country;
                // returnResult reads selectedCountry, so the field is assigned first.
                returnResult();
                finish();
            }
        });
        countryList.setAdapter(adapter);
    }

    private List<Country> loadCountries() {
        return Country.getEnabledCountries();
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.iv_top_bar_left);
        titleView = (FontTextView) findViewById(R.id.tv_top_bar_title);
        titleView.setText(R.string.s_select_country);
        closeButton.setImageResource(R.drawable.topnav_close_white);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close also reports RESULT_OK, carrying the initial country.
                returnResult();
                finish();
            }
        });

        countryList = (RecyclerView) findViewById(R.id.rv_country);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Written as a Serializable extra under the same key onCreate reads it from.
        intent.putExtra("country", selectedCountry);
        setResult(RESULT_OK, intent);
    }
}
