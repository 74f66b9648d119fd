/*
 * Holds one user's profile for a history-list row: name, avatar URL, gender, a selection flag,
 * nickname, user id and age. Each field has a plain getter and setter.
 */
package unnamed;

public class UserInfo extends HistoryListItem {
    private String name;
    private String avatarUrl;
    private int gender;
    /**
     * The row's selection state, false until setSelected is called.
     */
    private boolean selected;
    private String nickname; //选手昵称
    private long userId;     //选手用户Id
    private int age;         //选手年龄

    public UserInfo() {
        // The no-argument constructor fixes the view type at 3; the other constructor takes it
        // from the caller.
        super(3);
    }

    public UserInfo(int viewType) {
        super(viewType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
