/*
 * Plain mutable record of swing statistics: hit, score, point and stroke counts, speed, maximum
 * speed and distance as floats, and a long duration. All are zero until set, and setters store
 * values as given with no range checks.
 */
package unnamed;

public class SwingItem {
    private int hits;
    /**
     * speed and maxSpeed are separate fields; nothing here keeps maxSpeed at or above speed.
     */
    private float speed;
    private float maxSpeed;
    private float distance;
    private int score;
    private int points;
    private int strokes;
    private long duration;

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPoints() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getStrokes() {
        return this.strokes;
    }

    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }

    public int getHits() {
        return this.hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }
}
