package unnamed;

import com.ixbetia.zplcommon.video.edit.EditVideoSeekBar;

/**
 * @brief Listener for {@link EditVideoSeekBar}.
 */
public interface EditVideoSeekBarListener {
    /**
     * Track start of tracking.
     * @param  seekbar  :EditVideoSeekBar object.
     * @param  changedHandle  :indicates which handle of the seekbar changed.
     */
    void onStartTracking(EditVideoSeekBar seekbar, final boolean changedHandle);

    /**
     * Track progress changed.
     * @param  seekbar  :EditVideoSeekBar object.
     * @param  progress  :progress value of changed. 
     * @param  changedHandle  :indicates which handle of the seekbar changed.
     * @param  fromUser  :whether progress was changed by user.
     */
    void onProgressChanged(EditVideoSeekBar seekbar, float progress, final boolean changedHandle, final boolean fromUser);

    /**
     * Track  stop tracking
     * @param  seekbar  :EditVideoSeekBar object.
     * @param  changedHandle  :indicates which handle of the seekbar changed.
     */
    void onStopTracking(EditVideoSeekBar seekbar, final boolean changedHandle);

}
