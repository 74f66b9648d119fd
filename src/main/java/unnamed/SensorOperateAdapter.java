/*
 * RecyclerView adapter that lists sensor operations, each row showing an OperateItem's icon and
 * label. A click reports only the row position to the Listener, which must map it back to its own
 * operation list. The list is held by reference, so the caller's later changes show up on the next
 * bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.tennis.R;

import java.util.List;

public class SensorOperateAdapter extends RecyclerView.Adapter{

    private final String TAG = getClass().getSimpleName();

    private List<OperateItem> operations;

    private final Listener listener;


    public SensorOperateAdapter(List<OperateItem> operations, Listener listener){
        this.operations = operations;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OperateViewHolder) holder, position);
    }

    public OperateViewHolder createItemViewHolder (ViewGroup viewGroup, int position){
        // Inflated without a parent, so the item root's XML layout params are not applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_sensoroperate, null);
        OperateViewHolder holder = new OperateViewHolder(view);

        return holder;
    }

    /**
     * The position is captured when the row is bound, so rows must be rebound after items move for
     * clicks to report current indices.
     */
    public void bindItem (OperateViewHolder holder, final int position){
        OperateItem item = operations.get(position);
        holder.iconImage.setImageResource(item.iconRes);
        holder.labelText.setText(item.label);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!= null) {
                    listener.onOperationClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return operations.size();
    }

    public class OperateViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView labelText;

        public OperateViewHolder(View v){
            super(v);
            // Uses the same view ids as the sensor list item, resolved within its own layout.
            iconImage = (ImageView)v.findViewById(R.id.iv_sensor_icon);
            labelText = (TextView)v.findViewById(R.id.tv_sensor_name);
        }
    }


    public interface Listener {
        void onOperationClick(int position);
    }
}
