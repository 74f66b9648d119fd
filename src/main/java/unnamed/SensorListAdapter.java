/*
 * RecyclerView adapter for the sensor selection list. It holds its own copy of the sensors plus
 * the address of the sensor it treats as selected. Binding sets the name, a state label or
 * spinner, a shake animation for sensors whose isEnabled is true, and, for a connected sensor, a
 * state icon and an arrow. Tapping a row does one of three things: it reports a disconnect for an
 * alternate-type sensor, opens the operation menu for a connected one, or switches the connection.
 * A switch marks the previous selection available and disconnects it, moves the tapped sensor to
 * the top as CONNECTING, notifies the listener, starts the connection and records an analytics
 * event.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.SimpleViewSwithcer;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;

import java.util.ArrayList;
import java.util.List;

public class SensorListAdapter extends RecyclerView.Adapter{

    private final String TAG = getClass().getSimpleName();
    private final Context context;

    /**
     * Filled from the caller's list in the constructor and in setSensors, reordered in place by
     * moveSensorToTop, and returned as is by getSensors.
     */
    private List<ZeppSensor> sensors = new ArrayList<>();

    private final Listener listener;

    private final long timestamp;

    /**
     * Address (the sensor's getName value) of the sensor last tapped for connection. Binding a
     * CONNECTED row also sets it, so it follows whichever connected row was bound last.
     */
    private String selectedAddress;

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter.
     */
    public SensorListAdapter(Context context, long timestamp, List<ZeppSensor> sensors, Listener listener){
        this.sensors.clear();
        this.timestamp = timestamp;
        this.sensors.addAll(sensors);
        this.context = context;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SensorViewHolder) holder, position);
    }

    /**
     * Inflated without a parent, so the item root's XML layout params are not applied.
     */
    public SensorViewHolder createItemViewHolder (ViewGroup viewGroup, int position){
        View view = View.inflate(viewGroup.getContext(), R.layout.item_sensorlist, null);
        SensorViewHolder holder = new SensorViewHolder(view);

        return holder;
    }

    public void bindItem (SensorViewHolder holder, int position){
        final ZeppSensor item = sensors.get(position);
        if (item == null) {
            return;
        }

        // Each bind starts from the not-connected icon and a hidden arrow because holders are
        // recycled; the CONNECTED branch below overrides both.
        holder.iconImage.setImageResource(SensorIconResolver.getInstance().getNotConnectedIcon((item.getSensorType())));
        holder.nameText.setText(item.getSortKey());

        ConnState state = item.getState();

        holder.arrowImage.setVisibility(View.GONE);

        // 连接状态切换
        if (state == ConnState.CONNECTING) {
            // A connecting row swaps the label for the progress spinner. Other states show
            // getStateText, which maps anything other than CONNECTING or CONNECTED to the
            // available string.
            holder.stateText.setVisibility(View.GONE);
            holder.progressSwitcher.setVisibility(View.VISIBLE);
        } else {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.progressSwitcher.setVisibility(View.GONE);

            String stateText = getStateText(state);
            holder.stateText.setText(stateText);
        }

        Logger.logDebug(TAG, "sensor state == " + state + " ,address == " + item.getName() + " , name = " + item.getSortKey() + ", triggered = " + item.isEnabled());

        if (item.isEnabled()) {
            // The shake runs on every bind while isEnabled is true, and fillAfter keeps the final
            // transform; the listener below only logs.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
            animation.setFillAfter(true);
            holder.iconImage.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.logDebug(TAG," setAnimationListener onAnimationStart ");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.logDebug(TAG," setAnimationListener onAnimationEnd ");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger.logDebug(TAG," setAnimationListener onAnimationEnd ");
                }
            });
        }

        if(item.getState() == ConnState.CONNECTED) {
            // Binding a connected row makes it the selection that a later tap on another row will
            // disconnect.
            selectedAddress = item.getName();
            holder.arrowImage.setVisibility(View.VISIBLE);
            setSensorIcon(holder.iconImage, item.getName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the registry's current sensor for this address, not the bound item, to
                // decide whether it is an alternate type; such sensors only trigger
                // onSensorDisconnect.
                ZeppSensor tempSensor = SensorRegistry.getInstance().getSensor(item.getName());
                if (tempSensor != null && tempSensor.isAlternateType()) {
                    if(listener != null)
                        listener.onSensorDisconnect(item.getName());
                } else {
                    // A connected row opens the operation menu; this requires the adapter's
                    // context to be a SensorManagerActivity, or the cast fails.
                    if(item.getState() == ConnState.CONNECTED) {
                        ((SensorManagerActivity)context).showSensorOperate(item.getName(), item.getSortKey());
                    } else {
                        // Before connecting the tapped sensor, the previous selection is released:
                        // its list entry becomes AVAILABLE and the manager disconnects it. This is
                        // skipped when nothing is selected yet.
                        if(!TextUtils.isEmpty(selectedAddress)) {
                            markSensorAvailable(selectedAddress);
                            Logger.logDebug(TAG, "game setup change sensor sensorName " + selectedAddress + " , currAddr " + item.getName() + " , connected state = " + SensorConnectionManager.getInstance().getConnState(selectedAddress));
                            SensorConnectionManager.getInstance().disconnectSensor(selectedAddress);
                        }

                        // Also refreshes the whole list, so the tapped row redraws as CONNECTING
                        // at position 0 and the released row as available.
                        moveSensorToTop(item);
                        if(listener != null)
                            listener.onSensorConnect(item.getName());
                        SensorConnectionManager.getInstance().connectSensor(item.getName());
                        Analytics.trackStringProperty("event.sensor_connect_attempt", "z_sensor_mac_address", item.getName());
                        selectedAddress = item.getName();
                    }
                }
            }
        });
    }

    /**
     * Falls back to an app-wide default type when the registry has no sensor for the address. The
     * icon is always computed as CONNECTED.
     */
    private void setSensorIcon(ImageView imageView, String sensorAddress) {

        ZeppSensor.SensorType imageType = ZeppApplication.isZeppTennisApp() ? ZeppSensor.SensorType.ZEPP_SENSOR : ZeppSensor.SensorType.HEAD_SENSOR;
        ZeppSensor sensor = SensorRegistry.getInstance().getSensor(sensorAddress);
        if (sensor != null) {
            imageType = sensor.getSensorType();
        }

        imageView.setImageResource(SensorIconResolver.getInstance().getStateIcon(imageType, sensorAddress, ConnState.CONNECTED));
    }

    /**
     * Matches by getName, so every entry with that address changes. It does not refresh the list
     * itself and relies on the moveSensorToTop call that follows in the click handler.
     */
    private void markSensorAvailable(String sensorName) {
        for (ZeppSensor sensor : sensors) {
            if (sensor.getName().equals(sensorName)){
                sensor.setState(ConnState.AVAILABLE);
            }
        }
    }

    /**
     * The state is set to CONNECTING before insertion, and contains/remove rely on ZeppSensor
     * equality. For example, a list [A, B, C] becomes [C, A, B] when C is tapped.
     */
    private void moveSensorToTop(ZeppSensor sensor){
        if (sensors.contains(sensor)) {
            sensors.remove(sensor);
        }
        sensor.setState(ConnState.CONNECTING);
        sensors.add(0, sensor);
        notifyDataSetChanged();
    }

    public List<ZeppSensor> getSensors(){
        return sensors;
    }

    @Override
    public int getItemCount() {
        return sensors.size();
    }

    /**
     * Unlike moveSensorToTop this does not call notifyDataSetChanged, so callers must refresh the
     * view themselves.
     */
    public void setSensors(List<ZeppSensor> sensors){
        this.sensors.clear();
        this.sensors.addAll(sensors);
    }

    private String getStateText(ConnState state){
        if (state == ConnState.CONNECTING)
            return context.getString(R.string.str_common_connecting);
        else if (state == ConnState.CONNECTED)
            return context.getString(R.string.str_common_connected);
        else
            return context.getString(R.string.g_sensorstatus_available);
    }

    /**
     * Non-static so it can use the adapter's context to build the spinner placed in the switcher.
     */
    public class SensorViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;
        TextView stateText;
        SimpleViewSwithcer progressSwitcher;
        ImageView arrowImage;

        public SensorViewHolder(View v){
            super(v);
            iconImage = (ImageView)v.findViewById(R.id.iv_sensor_icon);
            nameText = (TextView)v.findViewById(R.id.tv_sensor_name);
            stateText = (TextView)v.findViewById(R.id.tv_sensor_state);
            progressSwitcher = (SimpleViewSwithcer)v.findViewById(R.id.progress);
            arrowImage = (ImageView)v.findViewById(R.id.iv_arraw);

            progressSwitcher.setView(new ProgressBar(context, null, android.R.attr.progressBarStyle));

        }
    }

    public interface Listener {
        void onSensorConnect(String sensorName);

        void onSensorDisconnect(String sensorName);
    }
}
