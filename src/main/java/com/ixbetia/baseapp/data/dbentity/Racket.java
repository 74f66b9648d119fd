/*
 * Describes one racket as a flat record: numeric ids for the racket, maker, model and cilo, their
 * display names, and a long run of specification and media fields all held as Strings. It is a
 * plain mutable holder; the full constructor fills all 24 fields at once, the empty one leaves
 * them at their defaults, and each field has its own getter and setter with no checks or
 * conversion. Field and accessor names keep the underscore style, such as getRacket_id, so any
 * code that maps properties by name sees those exact names.
 */
package com.ixbetia.baseapp.data.dbentity;

public class Racket {

    /**
     * The only long id; maker_id, model_id and cilo_id are ints, so copying racket_id into an int
     * needs an explicit cast and can lose its high bits.
     */
    private long racket_id;
    private String qr_code;
    private int maker_id;
    private int model_id;
    private int cilo_id;
    private String maker_name;
    private String model_name;
    private String cilo_name;
    /**
     * Every field from here down is a String; none is parsed or checked, so code that needs a
     * number from head_size, weight, balance or length has to convert it itself and handle text
     * that does not parse.
     */
    private String beam;
    private String head_size;
    private String weight;
    private String balance;
    private String length;
    private String intro;
    private String racket_type;
    private String article;
    private String string_pattern;
    private String swing_style;
    private String grip_size;
    private String umbrella_technology;
    private String sub_technology;
    private String origin;
    /**
     * Stored as given; no format is checked for the thumbnail address or the image id.
     */
    private String thumbnail_url;
    private String image_id;

    /**
     * Takes all 24 fields positionally in declaration order; after the three int ids come nineteen
     * String parameters in a row, so passing two of them in the wrong order compiles and is stored
     * silently, and each argument must be lined up against the field list above.
     */
    public Racket(long racket_id, String qr_code, int maker_id, int model_id, int cilo_id, String maker_name,
                  String model_name, String cilo_name, String beam, String head_size, String weight,
                  String balance, String length, String intro, String racket_type, String article,
                  String string_pattern, String swing_style, String grip_size, String umbrella_technology,
                  String sub_technology, String origin, String thumbnail_url, String image_id) {
        this.racket_id = racket_id;
        this.qr_code = qr_code;
        this.maker_id = maker_id;
        this.model_id = model_id;
        this.cilo_id = cilo_id;
        this.maker_name = maker_name;
        this.model_name = model_name;
        this.cilo_name = cilo_name;
        this.beam = beam;
        this.head_size = head_size;
        this.weight = weight;
        this.balance = balance;
        this.length = length;
        this.intro = intro;
        this.racket_type = racket_type;
        this.article = article;
        this.string_pattern = string_pattern;
        this.swing_style = swing_style;
        this.grip_size = grip_size;
        this.umbrella_technology = umbrella_technology;
        this.sub_technology = sub_technology;
        this.origin = origin;
        this.thumbnail_url = thumbnail_url;
        this.image_id = image_id;
    }

    /**
     * Leaves racket_id and the three int ids at zero and every String null, for callers that fill
     * the object field by field.
     */
    public Racket() {

    }

    public long getRacket_id() {
        return racket_id;
    }

    public void setRacket_id(long racket_id) {
        this.racket_id = racket_id;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public int getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(int maker_id) {
        this.maker_id = maker_id;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getMaker_name() {
        return maker_name;
    }

    public void setMaker_name(String maker_name) {
        this.maker_name = maker_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getCilo_name() {
        return cilo_name;
    }

    public void setCilo_name(String cilo_name) {
        this.cilo_name = cilo_name;
    }

    public String getBeam() {
        return beam;
    }

    public void setBeam(String beam) {
        this.beam = beam;
    }

    public String getHead_size() {
        return head_size;
    }

    public void setHead_size(String head_size) {
        this.head_size = head_size;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getRacket_type() {
        return racket_type;
    }

    public void setRacket_type(String racket_type) {
        this.racket_type = racket_type;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getString_pattern() {
        return string_pattern;
    }

    public void setString_pattern(String string_pattern) {
        this.string_pattern = string_pattern;
    }

    public String getSwing_style() {
        return swing_style;
    }

    public void setSwing_style(String swing_style) {
        this.swing_style = swing_style;
    }

    public String getGrip_size() {
        return grip_size;
    }

    public void setGrip_size(String grip_size) {
        this.grip_size = grip_size;
    }

    public String getUmbrella_technology() {
        return umbrella_technology;
    }

    public void setUmbrella_technology(String umbrella_technology) {
        this.umbrella_technology = umbrella_technology;
    }

    public String getSub_technology() {
        return sub_technology;
    }

    public void setSub_technology(String sub_technology) {
        this.sub_technology = sub_technology;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    /**
     * The cilo_id accessors sit at the end rather than beside the other ids, but behave like every
     * other getter and setter pair here.
     */
    public int getCilo_id() {
        return cilo_id;
    }

    public void setCilo_id(int cilo_id) {
        this.cilo_id = cilo_id;
    }

}
