/*
 * React Native layout shadow node that, after each layout pass, sends its computed width and
 * height to its native view as extra data under the keys "width" and "height".
 */
package unnamed;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.UIViewOperationQueue;

import java.util.HashMap;
import java.util.Map;

public class LayoutSizeShadowNode extends LayoutShadowNode {

  public LayoutSizeShadowNode() {
  }

  @Override
  public void onCollectExtraUpdates(UIViewOperationQueue outOperationQueue) {
    super.onCollectExtraUpdates(outOperationQueue);

    Map<String, Float> size = new HashMap<>();
    size.put("width", getLayoutWidth());
    size.put("height", getLayoutHeight());
    // The map is delivered to the view manager's updateExtraData for this node's react tag.
    outOperationQueue.enqueueUpdateExtraData(getReactTag(), size);
  }
}
