/*
 * Draws a non-negative integer as a row of digit columns that scroll upward like an odometer into
 * a bitmap of exact size. layout() runs once: it measures the digits and gives each column a total
 * scroll distance and a place value. setProgress() then repaints the bitmap for a progress between
 * 0 and 1. For each column it draws the two digit cells that are visible at that point in the
 * scroll.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief Class for Rolling Digit animation.
 * It generates a bitmap corresponding to its current
 * number when incremented.
 */
public class RollingDigits {

    private int number;
    private Bitmap bitmap;
    private Paint paint;
    private Canvas canvas;
    /**
     * Per column: the number formed by the digits up to and including it, times ten, scaled by its
     * place. setProgress uses their ratios to spread out when each column finishes.
     */
    private List<Integer> placeValues;
    private List<Column> columns;
    /**
     * Bottom of the digit text bounds below the baseline; it is subtracted when drawing so glyph
     * bottoms sit on cell bottoms.
     */
    private float baseline;
    private Typeface typeface;
    private int digitHeight;
    private int digitCount;

    public RollingDigits(int number, Typeface typeface, int textSize) {
        this.number = 0;
        this.number = number;
        this.typeface = typeface;
        layout(textSize);
    }

    private void layout(int textSize) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setARGB(255, 209, 238, 0);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        float x = 0;

        // Create the string of digits
        String digitString = "";
        digitString += number;

        // Get the height and baseline of digits under the given typeface
        Rect textBounds = new Rect();
        paint.getTextBounds(digitString, 0, digitString.length(), textBounds);
        digitHeight = textBounds.height();
        baseline = textBounds.bottom;

        // Init lists
        int columnSum = 0;
        placeValues = new ArrayList<>();
        columns = new ArrayList<>();
        digitCount = digitString.length();

        // Get place values and columns
        for (int i = 0; i < digitCount; i++) {
            // Each character is parsed as a digit, so a leading '-' would throw here.
            int digit = Integer.parseInt(Character.toString(digitString.charAt(i)));
            Column column = new RollingDigits.Column(0, new Point((int) x, digitHeight), digitHeight);
            // A column scrolls through as many cells as the number formed by the digits up to it.
            // For 305, the columns scroll 3, 30 and 305 cells, and each lands on that number's
            // last digit.
            column.offset = (columnSum + digit) * digitHeight;
            columns.add(column);
            columnSum = columnSum * 10 + digit * 10;
            // For 305 this gives 3000, 3000 and 3050.
            placeValues.add((int) (columnSum * Math.pow(10, digitCount - 1 - i)));
            // Columns sit side by side at each digit's measured width, which also gives the bitmap
            // width.
            x += (int) paint.measureText(String.valueOf(digitString.charAt(i)));
        }

        // Construct bitmap and canvas
        bitmap = Bitmap.createBitmap((int) x, digitHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0x0);
        canvas = new Canvas(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Sets the rolling digits' number
     * by the given progress value.
     * @param progress value, expected between 0 and 1.
     */
    public void setProgress(float progress) {
        bitmap.eraseColor(0x0);
        // Digits fade in together with the progress.
        paint.setAlpha(Math.min((int) (255 * progress), 255));
        for (int i = 0; i < digitCount; i++) {
            // Scales this column's scroll by the ratio of the last to its own place value. Leading
            // columns therefore reach their end no later than the last one.
            double currentValue = (double) progress * placeValues.get(digitCount - 1) / placeValues.get(i);
            Column column = columns.get(i);
            currentValue *= column.offset;
            // Clamped so each column stops on its own digit once it has scrolled far enough.
            currentValue = (currentValue >= column.offset) ? column.offset : currentValue;
            // With digitHeight 40 and a scroll of 152.5 cells (6100 px), the top cell shows 2 at y
            // = 40 - 6100 % 40 = 20, and the bottom cell shows 3 at 60.
            column.topDigit.value = (int) (currentValue / digitHeight) % 10;
            column.bottomDigit.value = (column.topDigit.value == 9) ? 0 : column.topDigit.value + 1;
            column.topDigit.position.y = digitHeight - (int) currentValue % digitHeight;
            column.bottomDigit.position.y = digitHeight * 2 - (int) currentValue % digitHeight;

            wrapColumns();

            canvas.drawText("" + column.topDigit.value, column.topDigit.position.x,
                    column.topDigit.position.y - baseline, paint);
            canvas.drawText("" + column.bottomDigit.value, column.bottomDigit.position.x,
                    column.bottomDigit.position.y - baseline, paint);
        }
    } 

    /**
     * Puts any column whose top cell has scrolled fully out of view back to its resting cell
     * positions.
     */
    private void wrapColumns() {
        for (int i = 0; i < digitCount; i++) {
            Column column = columns.get(i);

            if (column.topDigit.position.y <= 0) {
                column.topDigit.position.y = digitHeight;
                column.bottomDigit.position.y = digitHeight * 2;
            }
        }
    } 

    class Column {
        public Cell topDigit;
        public Cell bottomDigit;
        public double offset;
        /**
         * The bottom cell starts one digit height below the top cell at the same x.
         */
        public Column(int digitOfTopCell, Point topLeftOfTopCell, int digitHeight) {
            topDigit = new RollingDigits.Cell(digitOfTopCell, topLeftOfTopCell);
            bottomDigit = new RollingDigits.Cell(digitOfTopCell + 1, new Point(topLeftOfTopCell.x, topLeftOfTopCell.y + digitHeight));
        }
    } 

    class Cell {
        public int value;
        public Point position;
        public Cell(int value, Point position) {
            this.value = value;
            this.position = position;
        }
    } 

}
