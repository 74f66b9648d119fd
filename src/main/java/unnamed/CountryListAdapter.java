/*
 * RecyclerView adapter that shows countries with flag, name and dial code, and a check mark on the
 * selected one. The selection lives in selectedCountry. Clicking a row replaces it, redraws the
 * whole list with notifyDataSetChanged so the check mark moves, and then tells the optional
 * OnCountrySelectedListener. The list given to the constructor is held by reference.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbetia.country.Country;
import com.ixbetia.country.R;
import com.ixbetia.fonts.FontTextView;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter {

    private OnCountrySelectedListener listener;
    private List<Country> countries;
    /**
     * Supplied by the caller and may be null, in which case no row shows a check mark until a row
     * is clicked.
     */
    private Country selectedCountry;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever creates CountryViewHolder
        // instances.
        bindItem((CountryViewHolder) holder, position);
    }

    public CountryListAdapter(List<Country> countries, Country selectedCountry) {
        this.countries = countries;
        this.selectedCountry = selectedCountry;
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The position parameter receives the view type from onCreateViewHolder and is not used.
     */
    public CountryViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        // With the parent given and not attached, the root layout params from the item XML are applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_country, viewGroup, false);
        CountryViewHolder holder = new CountryViewHolder(view);
        return holder;
    }

    public void bindItem(CountryViewHolder holder, int position) {
        final Country country = countries.get(position);
        // For a null entry the recycled views keep their previous content, but the click listener
        // is still attached and would select null.
        if (country != null) {
            holder.flagImage.setImageResource(country.getFlag());
            holder.nameText.setText(country.getName());
            holder.dialCodeText.setText(country.getDialCode());
            // Countries are matched by flag resource id rather than by object identity, so any two
            // countries with the same flag id would both show the mark.
            if (selectedCountry != null && selectedCountry.getFlag() == country.getFlag()) {
                holder.checkMarkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkMarkImage.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on each bind, capturing this row's country, because holders
        // are reused for other positions.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedCountry = country;
                // A full refresh is used because the previously selected row's position is not
                // tracked, so its check mark could not be cleared individually.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCountrySelected(selectedCountry);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {
        ImageView flagImage;
        FontTextView nameText;
        FontTextView dialCodeText;
        ImageView checkMarkImage;
        View rootView;

        CountryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            nameText = (FontTextView) itemView.findViewById(R.id.tv_country_name);
            dialCodeText = (FontTextView) itemView.findViewById(R.id.tv_country_phone_code);
            checkMarkImage = (ImageView) itemView.findViewById(R.id.iv_check_mark);
        }
    }

    public interface OnCountrySelectedListener {

        void onCountrySelected(Country country);

    }
}
