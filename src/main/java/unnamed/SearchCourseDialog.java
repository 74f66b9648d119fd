/*
 * Shows a non-cancellable dialog for picking a court location from a list the caller supplies
 * through setLocations. The dialog keeps the list and hands the same reference to its inner
 * adapter, so selection flags set on the LocationResp objects show up as checkmarks once the
 * adapter is notified. A tap on the title bar's right action closes it. The new-location text, the
 * load-more footer, the no-location footer and list rows are reported to the
 * OnLocationSelectListener, which can fetch more data and call setLocations again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.baseapp.net.response.LocationResp;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.tennis.feature.match_recording.view.LocationTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseDialog extends Dialog implements View.OnClickListener {

    private LocationTitleBar titleBar;
    private TextView locationText;
    private ListView listView;
    private View loadMoreFooter;
    private View noLocationFooter;

    private LocationAdapter adapter;
    private final OnLocationSelectListener listener;
    private List<LocationResp> locations;

    public SearchCourseDialog(@NonNull Context context, OnLocationSelectListener listener) {
        super(context, R.style.search_course_dialog);
        this.listener = listener;

        View view = View.inflate(context, R.layout.dialog_search_course, null);

        titleBar = (LocationTitleBar) view.findViewById(R.id.layout_titlebar);
        listView = (ListView) view.findViewById(R.id.lv_listView);
        locationText = (TextView) view.findViewById(R.id.tv_new_from_location);

        adapter = new LocationAdapter();
        listView.setAdapter(adapter);

        // Both footers sit after the adapter's rows, so their list positions start at the
        // adapter's count.
        loadMoreFooter = View.inflate(context, R.layout.item_load_more, null);
        listView.addFooterView(loadMoreFooter);

        noLocationFooter = View.inflate(context, R.layout.item_no_location, null);
        TextView noLocationText = (TextView) noLocationFooter.findViewById(R.id.tv_no_location);
        // setFlags replaces the paint's flags with the underline flag alone, underlining the
        // no-location text.
        noLocationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        listView.addFooterView(noLocationFooter);

        setListeners();

        setContentView(view);
        // Back presses and outside touches do not close the dialog; the title bar's right action,
        // which calls dismiss, is how this class closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showLocationName(String locationName) {
        if(titleBar != null) {
            // TextUtils.isEmpty treats null and empty names alike: a real name gets the green
            // icon, otherwise the loading text gets the black icon.
            if(!TextUtils.isEmpty(locationName)) {
                titleBar.setTitle(locationName).setIconResId(R.drawable.location_small_zeppgreen).refresh();
            } else {
                titleBar.setTitle(ZeppApplication.getAppContext().getString(R.string.map_loading_location)).setIconResId(R.drawable.location_balck).refresh();
            }
        }
    }

    private void setListeners() {
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        locationText.setOnClickListener(this);

        loadMoreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onLoadMore();
                }
            }
        });

        noLocationFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoLocationClick();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears every earlier selection first so at most one location carries the
                // selected flag.
                for (LocationResp loc : locations) {
                    loc.setSelected(false);
                }

                // Positions at or past the list size, such as the footer rows, select nothing but
                // still refresh the list below.
                if(locations != null && locations.size() > position) {
                    LocationResp location = locations.get(position);
                    location.setSelected(true);

                    showLocationName(location.getName());
                    if(listener != null) {
                        listener.onLocationSelected(location);
                    }
                }
                // Re-applies the same list so the adapter is notified and the checkmarks redraw.
                setLocations(locations);
            }

        });
    }

    /**
     * Stores the reference and shares it with the adapter, so later changes to these objects are
     * seen by both once notifyDataSetChanged runs.
     */
    public void setLocations(List<LocationResp> locations) {
        this.locations = locations;
        adapter.setLocations(locations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // locationText is the only view that registers this dialog as its click listener, so only
        // its id is handled.
        switch (v.getId()) {
            case R.id.tv_new_from_location:
                if(listener != null) {
                    listener.onNewLocationClick();
                }
                break;
        }
    }

    class LocationAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount returns 0 before the first setLocations call.
         */
        private List<LocationResp> locations = new ArrayList<>();

        @Override
        public Object getItem(int position) {
            return getLocation(position);
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        public LocationResp getLocation(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so it is not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row already carries its ViewHolder in its tag, so the view lookups run
            // only when a row is first inflated.
            if(convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.item_searchcourse, null);

                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_courtName);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
                viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);

                viewHolder.checkView = (ImageView) convertView.findViewById(R.id.iv_checked);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LocationResp loc = locations.get(position);

            if(loc != null) {
                viewHolder.nameView.setText(loc.getName());
                viewHolder.descView.setText(loc.getCheckinsStr());
                viewHolder.distanceView.setText(loc.getDistanceStr());

                // Resource 0 clears the image, so a recycled row never keeps an old checkmark.
                viewHolder.checkView.setImageResource(loc.isSelected() ? R.drawable.checkmark : 0);
            }

            return convertView;
        }

        /**
         * Replaces the list without notifying; SearchCourseDialog.setLocations calls
         * notifyDataSetChanged right after.
         */
        public void setLocations(List<LocationResp> locations) {
            this.locations = locations;
        }
    }

    public class ViewHolder {
        TextView nameView;
        TextView descView;
        TextView distanceView;

        ImageView checkView;
    }

    public interface OnLocationSelectListener {
        void onLoadMore();
        void onNoLocationClick();
        void onLocationSelected(LocationResp location);
        void onNewLocationClick();
    }
}
