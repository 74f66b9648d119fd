/*
 * Fragment that hosts a React Native screen. On attach it creates a ReactRootView and fetches the
 * application's ReactInstanceManager, then returns that root view as its content. It starts the
 * component named by getMainComponentName once the activity is created, and unmounts it when the
 * view is destroyed. The application has to implement ReactApplication, and through BaseFragment2
 * the host has to be a TemplateActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

public abstract class ReactFragment extends BaseFragment2 {

  private ReactInstanceManager reactInstanceManager;
  private ReactRootView reactRootView;

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return createReactView(inflater, container, savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    reactRootView = new ReactRootView(context);
    // The application object is cast to ReactApplication, so an application class that does not
    // implement it fails here.
    reactInstanceManager = ((ReactApplication) getActivity().getApplication()).getReactNativeHost()
        .getReactInstanceManager();
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    reactRootView = new ReactRootView(activity);
    reactInstanceManager = ((ReactApplication) getActivity().getApplication()).getReactNativeHost()
        .getReactInstanceManager();
  }

  public ReactRootView createReactView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After onDestroyView has cleared the root view, a recreated view gets a fresh one built from
    // the inflater's context.
    if (reactRootView == null) {
      reactRootView = new ReactRootView(inflater.getContext());
    }
    return reactRootView;
  }

  public abstract String getMainComponentName();

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Passing null as the initial properties starts the component with no initial props.
    reactRootView.startReactApplication(reactInstanceManager, getMainComponentName(), null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (reactRootView != null) {
      reactRootView.unmountReactApplication();
      // The field is cleared so that the next onCreateView builds a new root view instead of
      // reusing the unmounted one.
      reactRootView = null;
    }
  }
}
