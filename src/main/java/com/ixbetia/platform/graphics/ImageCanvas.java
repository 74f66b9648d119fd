/*
 * Abstract drawing surface: reset or resetWithImage sets up its contents, four draw families place
 * another canvas, text, an image file or a single character onto it, and saveTo takes a
 * destination path. Each family comes in at-point and in-rect forms, and each form has a
 * WithConstraint twin that also takes a margin, a HorizontalConstraint and a VerticalConstraint.
 * Every draw method returns an int whose meaning is set by the implementing class.
 */
package com.ixbetia.platform.graphics;

/**
 * 图片画布
 */
public abstract class ImageCanvas {
    // ImageCanvas
    public abstract void reset(int width, int height, Color backgroundColor);
    public abstract void resetWithImage(String imagePath);
    public abstract Rect getFrame();
    public abstract ImageCanvas createEmptyCanvas();
    public abstract void saveTo(String savePath);

    // drawCanvas
    public abstract int drawCanvasAtPoint(ImageCanvas canvas, Point inPoint, Alignment alignType);
    public abstract int drawCanvasAtPointWithConstraint(ImageCanvas canvas, Point inPoint, Alignment alignType, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);
    public abstract int drawCanvasInRect(ImageCanvas canvas, Rect inRect);
    public abstract int drawCanvasInRectWithConstraint(ImageCanvas canvas, Rect inRect, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);

    // drawText
    public abstract int drawTextAtPoint(String text, Point inPoint, int inMaxWidth, CustomFontFamily fontFamily, CustomFontWeight fontWeight, int fontSize, Color textColor, Alignment alignType);
    public abstract int drawTextAtPointWithConstraint(String text, Point inPoint, int inMaxWidth, CustomFontFamily fontFamily, CustomFontWeight weightType, int fontSize, Color textColor, Alignment alignType, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);
    public abstract int drawTextInRect(String text, Rect inRect, CustomFontFamily fontFamily, CustomFontWeight fontWeight, int fontSize, Color textColor, int lineSpace, Alignment alignType);
    /**
     * Here the size parameter is named defaultFontSize, unlike fontSize in the other three text
     * methods.
     */
    public abstract int drawTextInRectWithConstraint(String text, Rect inRect, CustomFontFamily fontFamily, CustomFontWeight fontWeightType, int defaultFontSize, Color textColor, int lineSpace, Alignment alignType, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);

    // drawImage
    public abstract int drawImageAtPoint(String filePath, Point inPoint);
    public abstract int drawImageAtPointWithConstraint(String filePath, Point inPoint, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);
    public abstract int drawImageInRect(String filePath, Rect inRect);
    public abstract int drawImageInRectWithConstraint(String filePath, Rect inRect, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);
    public abstract int drawImageInRoundRect(String filePath, Rect inRect, int roundEdge);
    public abstract int drawImageInRoundRectWithConstraint(String filePath, Rect inRect, int roundEdge, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);

    // draw a single character
    public abstract int drawCharacterAtPoint(String text, int defaultFontSize , Point inPoint, CustomFontFamily fontFamily, CustomFontWeight fontWeight, int vFontSize, Color textColor, Alignment alignType);
    public abstract int drawCharacterAtPointWithConstraint(String text, int defaultFontSize, Point inPoint, CustomFontFamily fontFamily, CustomFontWeight fontWeight, int vFontSize, Color textColor, Alignment alignType, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);
    /**
     * Unlike the other three character methods, vFontSize is the second parameter here and
     * defaultFontSize comes after the weight.
     */
    public abstract int drawCharacterInRect(String text, int vFontSize, Rect inRect, CustomFontFamily fontFamily, CustomFontWeight fontWeightType, int defaultFontSize, Color textColor, Alignment alignType);
    public abstract int drawCharacterInRectWithConstraint(String text, int defaultFontSize, Rect inRect, CustomFontFamily fontFamily, CustomFontWeight fontWeight, int vFontSize, Color textColor, Alignment alignType, int margin, HorizontalConstraint horizontalConstraint, VerticalConstraint verticalConstraint);
}
