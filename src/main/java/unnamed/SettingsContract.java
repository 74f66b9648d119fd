/*
 * Pairs a settings presenter with the view it attaches to, which is told when settings are saved
 * or reset.
 */
package unnamed;

public interface SettingsContract {
    interface SettingsPresenter extends PresenterLifecycle {

    }

    interface SettingsView extends PresenterAttacher<SettingsPresenter> {
        void onSettingsSaved();
        void onSettingsReset();
    }
}
