package com.facebook.react.uimanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's UIManagerModule: holds the view managers and, for the calls JS
 * makes (createView, updateView, setChildren, manageChildren, dispatchViewManagerCommand,
 * removeRootView), creates, updates, nests and drops their native views under the root views.
 * No layout is computed. UI blocks run on the main thread.
 */
public class UIManagerModule extends ReactContextBaseJavaModule {

    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final Map<Integer, View> mTagsToViews = new HashMap<>();
    private final Map<Integer, ViewManager> mTagsToManagers = new HashMap<>();
    private final Map<Integer, ThemedReactContext> mRootContexts = new HashMap<>();
    private final EventDispatcher mEventDispatcher;
    private final NativeViewHierarchyManager mNativeViewHierarchyManager;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private int mNextRootTag = 1;

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        for (ViewManager viewManager : viewManagers) {
            if (mViewManagers.put(viewManager.getName(), viewManager) != null) {
                throw new IllegalStateException("View manager name " + viewManager.getName()
                        + " registered twice");
            }
        }
        mEventDispatcher = new EventDispatcher(reactContext);
        mNativeViewHierarchyManager = new NativeViewHierarchyManager(mTagsToViews);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    public Map<String, ViewManager> getViewManagers() {
        return Collections.unmodifiableMap(mViewManagers);
    }

    public void addUIBlock(final UIBlock block) {
        // The block is posted to the main looper at once; React Native queues it and runs it on
        // the UI thread after the current batch's view operations.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                block.execute(mNativeViewHierarchyManager);
            }
        });
    }

    /**
     * Registers a root view; its tag is returned and the views created under it are built with
     * its context.
     */
    public int addRootView(ViewGroup rootView) {
        int tag = mNextRootTag;
        mNextRootTag += 10;
        rootView.setId(tag);
        mTagsToViews.put(tag, rootView);
        mRootContexts.put(tag, new ThemedReactContext(getReactApplicationContext(), rootView.getContext()));
        return tag;
    }

    @ReactMethod
    public void removeRootView(int rootViewTag) {
        ViewGroup root = (ViewGroup) mTagsToViews.get(rootViewTag);
        if (root == null) {
            return;
        }
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(root.getChildCount() - 1);
            root.removeViewAt(root.getChildCount() - 1);
            dropView(child);
        }
        mTagsToViews.remove(rootViewTag);
        mRootContexts.remove(rootViewTag);
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
        ViewManager manager = mViewManagers.get(className);
        if (manager == null) {
            throw new IllegalArgumentException("No ViewManager defined for class " + className);
        }
        ThemedReactContext context = mRootContexts.get(rootViewTag);
        if (context == null) {
            throw new IllegalArgumentException("No root view with tag " + rootViewTag);
        }
        // Views are created, updated and nested at once on the calling thread; React Native queues
        // these operations and applies them on the UI thread when the JS batch ends.
        View view = manager.createView(context);
        view.setId(tag);
        mTagsToViews.put(tag, view);
        mTagsToManagers.put(tag, manager);
        if (props != null) {
            manager.updateProperties(view, props);
        }
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void updateView(int tag, String className, ReadableMap props) {
        ViewManager manager = mTagsToManagers.get(tag);
        if (manager == null) {
            throw new IllegalArgumentException("Trying to update view with tag " + tag
                    + " which doesn't exist");
        }
        manager.updateProperties(resolve(tag), props);
    }

    @ReactMethod
    public void setChildren(int viewTag, ReadableArray childrenTags) {
        for (int i = 0; i < childrenTags.size(); i++) {
            addChild(viewTag, resolve(childrenTags.getInt(i)), i);
        }
    }

    /**
     * Moves (moveFrom[i] to moveTo[i]), removes (removeFrom; those views are dropped) and adds
     * (addChildTags[i] at addAtIndices[i]) children of viewTag. Any array may be null.
     */
    @ReactMethod
    public void manageChildren(int viewTag, ReadableArray moveFrom, ReadableArray moveTo,
                               ReadableArray addChildTags, ReadableArray addAtIndices,
                               ReadableArray removeFrom) {
        List<Integer> toRemove = new ArrayList<>();
        Map<Integer, View> toAdd = new java.util.TreeMap<>();
        List<View> toDrop = new ArrayList<>();
        for (int i = 0; moveFrom != null && i < moveFrom.size(); i++) {
            toRemove.add(moveFrom.getInt(i));
            toAdd.put(moveTo.getInt(i), childAt(viewTag, moveFrom.getInt(i)));
        }
        for (int i = 0; removeFrom != null && i < removeFrom.size(); i++) {
            toRemove.add(removeFrom.getInt(i));
            toDrop.add(childAt(viewTag, removeFrom.getInt(i)));
        }
        Collections.sort(toRemove, Collections.<Integer>reverseOrder());
        for (int index : toRemove) {
            removeChildAt(viewTag, index);
        }
        for (View view : toDrop) {
            dropView(view);
        }
        for (int i = 0; addChildTags != null && i < addChildTags.size(); i++) {
            toAdd.put(addAtIndices.getInt(i), resolve(addChildTags.getInt(i)));
        }
        for (Map.Entry<Integer, View> entry : toAdd.entrySet()) {
            addChild(viewTag, entry.getValue(), entry.getKey());
        }
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void dispatchViewManagerCommand(int reactTag, int commandId, ReadableArray commandArgs) {
        ViewManager manager = mTagsToManagers.get(reactTag);
        if (manager == null) {
            throw new IllegalArgumentException("Unable to execute command " + commandId
                    + " on view with tag " + reactTag + " which doesn't exist");
        }
        manager.receiveCommand(resolve(reactTag), commandId, commandArgs);
    }

    private View resolve(int tag) {
        return mNativeViewHierarchyManager.resolveView(tag);
    }

    @SuppressWarnings("unchecked")
    private void addChild(int parentTag, View child, int index) {
        ViewManager manager = mTagsToManagers.get(parentTag);
        ViewGroup parent = (ViewGroup) resolve(parentTag);
        if (manager instanceof ViewGroupManager) {
            ((ViewGroupManager) manager).addView(parent, child, index);
        } else {
            parent.addView(child, index);
        }
    }

    @SuppressWarnings("unchecked")
    private View childAt(int parentTag, int index) {
        ViewManager manager = mTagsToManagers.get(parentTag);
        ViewGroup parent = (ViewGroup) resolve(parentTag);
        return manager instanceof ViewGroupManager
                ? ((ViewGroupManager) manager).getChildAt(parent, index) : parent.getChildAt(index);
    }

    @SuppressWarnings("unchecked")
    private void removeChildAt(int parentTag, int index) {
        ViewManager manager = mTagsToManagers.get(parentTag);
        ViewGroup parent = (ViewGroup) resolve(parentTag);
        if (manager instanceof ViewGroupManager) {
            ((ViewGroupManager) manager).removeViewAt(parent, index);
        } else {
            parent.removeViewAt(index);
        }
    }

    /**
     * Drops a view and, first, the React children its manager holds.
     */
    @SuppressWarnings("unchecked")
    private void dropView(View view) {
        int tag = view.getId();
        ViewManager manager = mTagsToManagers.remove(tag);
        mTagsToViews.remove(tag);
        if (manager instanceof ViewGroupManager) {
            ViewGroupManager groupManager = (ViewGroupManager) manager;
            for (int i = groupManager.getChildCount((ViewGroup) view) - 1; i >= 0; i--) {
                dropView(groupManager.getChildAt((ViewGroup) view, i));
            }
        }
        if (manager != null) {
            manager.onDropViewInstance(view);
        }
    }
}
