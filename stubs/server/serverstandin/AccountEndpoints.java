package serverstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import static serverstandin.BackendStandIn.Failure;
import static serverstandin.BackendStandIn.Req;
import static serverstandin.BackendStandIn.newToken;
import static serverstandin.BackendStandIn.num;
import static serverstandin.BackendStandIn.obj;
import static serverstandin.BackendStandIn.str;

/**
 * Accounts: registration, the four sign-ins, e-mail checks, password and username changes, the
 * avatar, the profile and settings, and user search.
 */
class AccountEndpoints {

    private final BackendStandIn standIn;
    private final Store store;

    AccountEndpoints(BackendStandIn standIn) {
        this.standIn = standIn;
        this.store = standIn.store;
    }

    void register() {
        standIn.route("POST", "/api/2/users/register.json", this::registerUser);
        standIn.route("POST", "/api/2/users/check_user_by_email.json", this::checkUserByEmail);
        standIn.route("POST", "/api/2/users/forgot_password.json", this::forgotPassword);
        standIn.route("POST", "/api/2/users/change_password.json", this::changePassword);
        standIn.route("POST", "/api/2/users/update_avatar.json", this::updateAvatar);
        standIn.route("POST", "/api/2/account/change_username", this::changeUsername);
        standIn.route("POST", "/api/2/account/sign_in", this::signIn);
        standIn.route("POST", "/api/2/users/sign_in_with_wechat", req -> signInWithProvider(req, "wechat", str(req.json, "code")));
        standIn.route("POST", "/api/2/users/sign_in_with_facebook", req -> signInWithProvider(req, "facebook", str(req.json, "oauth_access_token")));
        standIn.route("POST", "/api/2/users/sign_in_with_huami", req -> signInWithProvider(req, "huami", str(req.json, "access_token")));
        standIn.route("POST", "/api/2/tennis/update_settings", this::updateSettings);
        standIn.route("POST", "/api/2/tennis/users/settings", this::userSettings);
        standIn.route("POST", "/api/2/head-tennis/users/search", this::searchUsers);
    }

    Store.UserRec createEmailUser(String email, String password, String firstName, String lastName, String username) {
        Store.UserRec user = newUser("email");
        user.email = email;
        user.password = password;
        user.profile.addProperty("email", email);
        user.profile.addProperty("first_name", firstName);
        user.profile.addProperty("last_name", lastName);
        if (username != null) {
            user.profile.addProperty("username", username);
        }
        return user;
    }

    private Store.UserRec newUser(String identity) {
        Store.UserRec user = new Store.UserRec();
        user.id = store.nextId();
        user.identity = identity;
        user.authToken = newToken();
        user.profile.addProperty("id", user.id);
        store.users.put(user.id, user);
        return user;
    }

    private Store.UserRec findByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Store.UserRec user : store.users.values()) {
            if (email.trim().equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject registerUser(Req req) throws Failure {
        JsonObject u = obj(req.json, "user");
        String email = str(u, "email");
        String password = str(u, "password");
        if (email == null || email.trim().isEmpty() || !email.contains("@")) {
            throw new Failure(422, "invalid_email", "Please enter a valid email address.");
        }
        if (password == null || password.isEmpty()) {
            throw new Failure(422, "invalid_password", "Please enter a password.");
        }
        if (!password.equals(str(u, "password_confirmation"))) {
            throw new Failure(422, "password_mismatch", "The passwords do not match.");
        }
        if (findByEmail(email) != null) {
            throw new Failure(409, "email_taken", "This email address is already registered.");
        }
        Store.UserRec user = createEmailUser(email.trim(), password, str(u, "first_name"), str(u, "last_name"), null);
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.addProperty("user_id", user.id);
        body.addProperty("authentication_token", user.authToken);
        body.add("username", user.profile.get("username"));
        return body;
    }

    private JsonObject checkUserByEmail(Req req) throws Failure {
        Store.UserRec user = findByEmail(str(req.json, "email"));
        if (user == null) {
            throw new Failure(404, "user_not_found", "No account uses this email address.");
        }
        JsonObject body = new JsonObject();
        body.add("user", publicUser(user));
        return body;
    }

    private JsonObject forgotPassword(Req req) {
        Store.UserRec user = findByEmail(str(req.json, "email"));
        if (user != null) {
            store.passwordResets.add(user.email);
        }
        JsonObject body = new JsonObject();
        body.addProperty("message", "If an account uses this address, a reset link has been sent to it.");
        return body;
    }

    private JsonObject changePassword(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        if (user.password == null || !user.password.equals(str(req.json, "old_password"))) {
            throw new Failure(401, "invalid_password", "The current password is not correct.");
        }
        String newPassword = str(req.json, "new_password");
        if (newPassword == null || newPassword.isEmpty()) {
            throw new Failure(422, "invalid_password", "Please enter a new password.");
        }
        if (!newPassword.equals(str(req.json, "new_password_confirmation"))) {
            throw new Failure(422, "password_mismatch", "The passwords do not match.");
        }
        user.password = newPassword;
        JsonObject body = new JsonObject();
        body.addProperty("message", "Password changed.");
        return body;
    }

    private JsonObject updateAvatar(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        BackendStandIn.Part avatar = req.parts.get("avatar");
        if (avatar == null || avatar.bytes.length == 0) {
            throw new Failure(422, "avatar_missing", "No image was sent.");
        }
        String name = avatar.fileName == null ? "avatar" : avatar.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String path = "/files/avatars/" + user.id + "-" + store.nextId() + ext;
        String type = avatar.contentType == null || avatar.contentType.contains("*") ? "image/jpeg" : avatar.contentType;
        store.blobs.put(path, new Store.Blob(avatar.bytes, type));
        String url = req.origin() + path;
        user.profile.addProperty("avatar_url", url);
        JsonObject body = new JsonObject();
        body.addProperty("avatar_url", url);
        return body;
    }

    private JsonObject changeUsername(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        String username = str(req.json, "username");
        if (username == null || username.trim().isEmpty()) {
            throw new Failure(422, "invalid_username", "Please enter a username.");
        }
        for (Store.UserRec other : store.users.values()) {
            if (other != user && username.trim().equalsIgnoreCase(str(other.profile, "username"))) {
                throw new Failure(409, "username_taken", "This username is already taken.");
            }
        }
        user.profile.addProperty("username", username.trim());
        return new JsonObject();
    }

    private JsonObject signIn(Req req) throws Failure {
        Store.UserRec user = findByEmail(str(req.json, "email"));
        if (user == null) {
            throw new Failure(404, "user_not_found", "No account uses this email address.");
        }
        if (user.password == null || !user.password.equals(str(req.json, "password"))) {
            throw new Failure(401, "invalid_password", "Email or password is incorrect.");
        }
        return signedIn(req, user);
    }

    /**
     * The provider's token or code stands for the account: the first sign-in with it creates the
     * account, later ones sign it in again.
     */
    private JsonObject signInWithProvider(Req req, String provider, String token) throws Failure {
        if (token == null || token.isEmpty()) {
            throw new Failure(422, "token_missing", "The " + provider + " sign-in sent no token.");
        }
        String identity = provider + ":" + token;
        Store.UserRec user = null;
        for (Store.UserRec candidate : store.users.values()) {
            if (identity.equals(candidate.identity)) {
                user = candidate;
            }
        }
        if (user == null) {
            user = newUser(identity);
            user.profile.addProperty("first_name", provider.substring(0, 1).toUpperCase(Locale.US) + provider.substring(1));
            user.profile.addProperty("last_name", "User " + user.id);
        }
        return signedIn(req, user);
    }

    /**
     * Opens a session: the cookie, a Bearer access token, and the user as the app stores it, with
     * the display name the match replies give.
     */
    private JsonObject signedIn(Req req, Store.UserRec user) {
        String session = newToken();
        store.sessions.put(session, user.id);
        req.setCookie(BackendStandIn.SESSION_COOKIE, session);
        String accessToken = newToken();
        store.accessTokens.put(accessToken, user.id);

        JsonObject u = user.profile.deepCopy();
        u.addProperty("auth_token", user.authToken);
        u.addProperty("name", MatchEndpoints.name(user));
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.add("user", u);
        body.addProperty("access_token", accessToken);
        body.addProperty("user_id", String.valueOf(user.id));
        return body;
    }

    JsonObject publicUser(Store.UserRec user) {
        JsonObject u = new JsonObject();
        u.addProperty("id", user.id);
        for (String key : new String[]{"email", "username", "first_name", "last_name", "avatar_url"}) {
            if (user.profile.has(key)) {
                u.add(key, user.profile.get(key));
            }
        }
        return u;
    }

    private JsonObject updateSettings(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        BackendStandIn.merge(user.profile, obj(req.json, "settings"));
        BackendStandIn.merge(user.profile, obj(req.json, "user"));
        BackendStandIn.merge(user.profile, obj(req.json, "extra"));
        user.profile.addProperty("id", user.id);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Settings saved.");
        return body;
    }

    private JsonObject userSettings(Req req) throws Exception {
        req.requireUser();
        JsonArray users = new JsonArray();
        for (com.google.gson.JsonElement id : BackendStandIn.arr(req.json, "user_ids")) {
            Store.UserRec user = store.users.get(id.getAsLong());
            if (user == null) {
                continue;
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", user.id);
            for (String key : new String[]{"height", "weight", "mount_type", "handed", "serve_offset", "volley_offset", "smash_offset"}) {
                u.addProperty(key, num(user.profile, key));
            }
            if (user.profile.has("sensor_address")) {
                u.add("sensor_address", user.profile.get("sensor_address"));
            }
            users.add(u);
        }
        JsonObject body = new JsonObject();
        body.add("users", users);
        return body;
    }

    /**
     * Other users whose username or name contains the text, ignoring case.
     */
    private JsonObject searchUsers(Req req) throws Exception {
        Store.UserRec caller = req.requireUser();
        String text = str(req.json, "username");
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.US);
        JsonArray users = new JsonArray();
        for (Store.UserRec user : store.users.values()) {
            if (user == caller || needle.isEmpty()) {
                continue;
            }
            String hay = (str(user.profile, "username") + " " + str(user.profile, "first_name") + " "
                    + str(user.profile, "last_name")).toLowerCase(Locale.US);
            if (hay.contains(needle)) {
                users.add(publicUser(user));
            }
        }
        JsonObject body = new JsonObject();
        body.add("users", users);
        return body;
    }
}
