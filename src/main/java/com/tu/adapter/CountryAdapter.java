/*
 * Shows a list of countries in a RecyclerView. Each row has a name, a flag picked from the country
 * code, and a check box that is ticked for the country stored in Prefs. Rows are built through
 * onCreateViewHolder and filled through onBindViewHolder, which hand off to the typed
 * createCountryViewHolder and bindViewHolder. A click on a row, its flag or its check box goes
 * through the view holder to the adapter's one listener, along with the row's adapter position.
 * The adapter does not change Prefs or re-tick rows itself.
 */
package com.tu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.snow.yt.free.music.R;
import com.tu.net.model.Country;
import com.media.util.Prefs;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {

    /**
     * Set through setOnCountrySelectedListener and read directly by the view holders. While it is
     * null, every click is dropped.
     */
    private OnCountrySelectedListener listener;
    List<Country> countries;

    /**
     * Keeps the given list by reference, so changes made to it elsewhere show up once the adapter
     * is notified.
     */
    public CountryAdapter(Context context, List<Country> countries) {
        this.countries = countries;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public CountryAdapter.CountryViewHolder createCountryViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_country, parent, false);

        return new CountryViewHolder(view, this);
    }

    /**
     * The flag comes from an exact, case-sensitive code match. "US" and "IN" get their own images,
     * and any other code, e.g. "GB" or "us", gets the world image. Country codes must be non-null,
     * since equals is called on them.
     */
    public void bindViewHolder(CountryAdapter.CountryViewHolder holder, int position) {
        holder.nameText.setText(countries.get(position).getYoutube_name());
        if(countries.get(position).getCountryCode().equals("US")) {
            holder.flagImage.setImageResource(R.mipmap.country_us);
        } else if(countries.get(position).getCountryCode().equals("IN")) {
            holder.flagImage.setImageResource(R.mipmap.country_in);
        } else {
            holder.flagImage.setImageResource(R.mipmap.country_world);
        }

        // Both branches set the check state because holders are recycled. Without the else, a
        // reused row could keep the tick of another country.
        if(countries.get(position).getCountryCode().equals(Prefs.getCountry())) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns CountryViewHolder.
        bindViewHolder((CountryViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountryViewHolder(parent, viewType);
    }



    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(int position);
    }


    static class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameText;
        final ImageView flagImage;
        final CheckBox checkBox;
        final CountryAdapter adapter;

        CountryViewHolder(View view, CountryAdapter adapter) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_country_tv);
            flagImage = (ImageView) view.findViewById(R.id.item_country_iv);
            checkBox = (CheckBox) view.findViewById(R.id.item_country_check);
            // The title colour is set here once per holder, not on each bind, since it never
            // changes per row.
            nameText.setTextColor(nameText.getResources().getColor(R.color.dialog_title_color));
            this.adapter = adapter;
            // The row and the flag share this holder's onClick. The check box gets its own
            // listener below, which has the same effect.
            view.setOnClickListener(this);
            flagImage.setOnClickListener(this);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION while the row is
                        // being removed or before layout, and it is passed on unchanged.
                        adapter.listener.onCountrySelected(getAdapterPosition());
                    }
                }
            });

        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                adapter.listener.onCountrySelected(getAdapterPosition());
            }
        }
    }
}
