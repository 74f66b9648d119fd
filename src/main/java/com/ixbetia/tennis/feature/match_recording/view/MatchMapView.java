/*
 * Court panel for a match that switches between five layouts, one for each MatchMapViewType. It
 * does this by toggling child visibility, the court-name text and a leading icon on that text.
 * setVenue shows a known court with its name and map image, while the other types show a status
 * message with the map hidden. Taps on the edit icon, the no-match-location area and the fix-it
 * text are forwarded to the MapActionListener if one is set.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.ImageLoader;

/**
 * This view is used to display the court map of a match.
 */
public class MatchMapView extends RelativeLayout {
    /**
     * Held for the ImageLoader call in setVenue.
     */
    private Context context;

    @BindView(R.id.tv_court_name)
    FontTextView mTvCourtName;
    @BindView(R.id.iv_edit_court)
    ImageView mIvEditCourt;
    @BindView(R.id.tv_fix_it)
    FontTextView mTvFixIt;
    @BindView(R.id.rl_court_image)
    RelativeLayout mRlCourtImage;
    @BindView(R.id.iv_court_map)
    ImageView mIvCourtMap;
    @BindView(R.id.iv_court_icon)
    ImageView mIvCourtIcon;
    @BindView(R.id.rl_no_match_location)
    RelativeLayout mRlNoMatchLocation;

    private MapActionListener listener;

    public MatchMapView(Context context) {
        this(context, null);
    }

    public MatchMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        inflate(context, R.layout.layout_match_map_view, this);
        ButterKnife.bind(this);
    }

    public void setListener(MapActionListener listener){
        this.listener = listener;
    }

    /**
     * HAS_COURT only toggles visibility and leaves the court name and its icon unchanged; setVenue
     * fills them in after this call. A null type matches no branch and changes nothing.
     */
    public void setMapType(MatchMapViewType type){
        if(type == MatchMapViewType.HAS_COURT){
            mIvEditCourt.setVisibility(View.VISIBLE);
            mTvFixIt.setVisibility(View.GONE);
            mRlCourtImage.setVisibility(View.VISIBLE);
            mIvCourtIcon.setVisibility(View.VISIBLE);
            mRlNoMatchLocation.setVisibility(View.GONE);

            mIvCourtMap.setVisibility(View.VISIBLE);
        }else if(type == MatchMapViewType.LOADING_LOCATION){
            mIvEditCourt.setVisibility(View.GONE);
            mTvFixIt.setVisibility(GONE);
            mRlCourtImage.setVisibility(VISIBLE);
            mIvCourtIcon.setVisibility(View.GONE);
            mRlNoMatchLocation.setVisibility(GONE);

            // While the location loads, the court frame stays visible but the map and court icon
            // are hidden, and the name shows the loading text with the no-nearby-court icon.
            mTvCourtName.setText(R.string.map_loading_location);
            mIvCourtMap.setVisibility(View.GONE);
            setCourtNameIcon(false);
        }else if(type == MatchMapViewType.NO_MATCH_LOCATION){
            mIvEditCourt.setVisibility(GONE);
            mTvFixIt.setVisibility(GONE);
            mRlCourtImage.setVisibility(GONE);
            mRlNoMatchLocation.setVisibility(VISIBLE);

            mTvCourtName.setText(R.string.s_no_match_location);
            mIvCourtMap.setVisibility(View.GONE);
            setCourtNameIcon(false);
        }else if(type == MatchMapViewType.NO_LOCATION){
            // Unlike LOCATION_NOT_AVAILABLE, which shows the fix-it text instead, this state shows
            // the edit icon, whose tap reaches onEditMapClicked.
            mIvEditCourt.setVisibility(VISIBLE);
            mTvFixIt.setVisibility(GONE);
            mRlCourtImage.setVisibility(VISIBLE);
            mIvCourtIcon.setVisibility(GONE);
            mRlNoMatchLocation.setVisibility(GONE);

            mTvCourtName.setText(R.string.s_no_location);
            mIvCourtMap.setVisibility(View.GONE);
            setCourtNameIcon(false);
        }else if(type == MatchMapViewType.LOCATION_NOT_AVAILABLE){
            mIvEditCourt.setVisibility(GONE);
            mTvFixIt.setVisibility(VISIBLE);
            mRlCourtImage.setVisibility(VISIBLE);
            mIvCourtIcon.setVisibility(GONE);
            mRlNoMatchLocation.setVisibility(GONE);

            mTvCourtName.setText(R.string.str_location_not_available);
            mIvCourtMap.setVisibility(View.GONE);
            setCourtNameIcon(false);
        }
    }

    /**
     * venue must be non-null, since its name is read directly. The type is switched first so the
     * name and the nearby-court icon set here are not replaced; the map image then goes to
     * mIvCourtMap through ImageLoader.
     */
    public void setVenue(Location venue){
        setMapType(MatchMapViewType.HAS_COURT);
        mTvCourtName.setText(venue.getName());
        setCourtNameIcon(true);

        ImageLoader.loadImage(context, mIvCourtMap, venue.getMap_image(), false);
    }

    /**
     * setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum width
     * and height before it is placed to the left of the court name.
     */
    private void setCourtNameIcon(boolean isNearby){
        Drawable drawable = getResources().getDrawable(isNearby ? R.drawable.location_indicator : R.drawable.locationbar_nonearbycourt);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvCourtName.setCompoundDrawables(drawable, null, null, null);
    }

    @OnClick(R.id.tv_fix_it)
    public void onClickFixIt(){
        if(listener != null){
            listener.onFixItClicked();
        }
    }

    /**
     * Both the edit icon and the no-match-location area lead to the same callback.
     */
    @OnClick({R.id.iv_edit_court, R.id.rl_no_match_location})
    public void onClickEditMap(){
        if(listener != null){
            listener.onEditMapClicked();
        }
    }

    public enum MatchMapViewType{
        HAS_COURT,
        LOADING_LOCATION,
        NO_MATCH_LOCATION,
        NO_LOCATION,
        LOCATION_NOT_AVAILABLE
    }

    /**
     * Callbacks for the two actions the view exposes; both are skipped while no listener is set.
     */
    public interface MapActionListener{
        void onFixItClicked();
        void onEditMapClicked();
    }
}
