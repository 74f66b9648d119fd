/*
 * RecyclerView adapter that shows one PlayerContainer per user bean and reports taps through a
 * single optional listener. The constructor or setUsers supplies the list, which is stored as the
 * same reference, and setUsers also calls notifyDataSetChanged. Each bind fills the container with
 * avatar, username and the joined first and last name, and wires both a row click and an avatar
 * click to onPlayerSelected for that row's user.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixbetia.baseapp.net.response.CommonUsersResponse;
import com.ixbetia.tennis.feature.match.view.PlayerContainer;

import java.util.ArrayList;
import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter {
    protected OnPlayerClickListener listener;
    protected Context context;
    protected List<CommonUsersResponse.UserBean> users = new ArrayList<>();

    public interface OnPlayerClickListener {
        void onPlayerSelected(CommonUsersResponse.UserBean userBean);
    }

    class PlayerViewHolder extends RecyclerView.ViewHolder {
        PlayerContainer container;

        PlayerViewHolder(PlayerContainer convertView) {
            super(convertView);
            this.container = convertView;
        }

        public void bind(final String avatarUrl, String userName, String fullName) {
            this.container.setPlayerInfo(avatarUrl, userName, fullName);
        }
    }

    public PlayerListAdapter(Context context, List<CommonUsersResponse.UserBean> users) {
        this.users = users;
        this.context = context;
    }

    public void setUsers(List<CommonUsersResponse.UserBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each holder gets a new PlayerContainer built from the parent's context; the view type
        // argument is not read, so every row uses the same view.
        return new PlayerViewHolder(new PlayerContainer(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PlayerViewHolder playerViewHolder = (PlayerViewHolder) viewHolder;
        // Kept final so the click listeners created below capture the bean for this position.
        final CommonUsersResponse.UserBean user = (CommonUsersResponse.UserBean) this.users.get(i);
        playerViewHolder.bind(user.getAvatar_url(), user.getUsername(), AvatarLoader.joinName(user.getFirst_name(), user.getLast_name()));
        // Listeners are replaced on every bind, so a recycled container reports the user it was
        // most recently bound to.
        playerViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so calling setListener after binding
                // still takes effect; with no listener set, taps are dropped.
                if (PlayerListAdapter.this.listener != null) {
                    PlayerListAdapter.this.listener.onPlayerSelected(user);
                }
            }
        });
        playerViewHolder.container.setOnItemClickLisenter(new PlayerContainer.OnPlayerClickListener() {
            @Override
            public void onAvatarClick() {
                if (PlayerListAdapter.this.listener != null) {
                    PlayerListAdapter.this.listener.onPlayerSelected(user);
                }
            }

            // Sensor taps do nothing in this list.
            @Override
            public void onSensorClick() {
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    public void setListener(OnPlayerClickListener listener) {
        this.listener = listener;
    }
}
