/*
 * Stand-in for the app's server: accounts. Login, the user's profile and push modes, password
 * change, and the forgotten-password SMS code (written to this log in place of an SMS gateway).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import static stub.server.Store.s;

final class AccountRoutes {
    /**
     * One shared generator for the six-digit SMS codes of every phone.
     */
    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        // An unknown username and a wrong password give the same refusal. The reply carries only
        // appPermission and accountLevel from the user, plus the token the store issues for that
        // user.
        server.route("POST", "login", c -> {
            JsonObject user = c.store.find("users", "username", c.str("username"));
            if (user == null || !s(user, "password").equals(c.str("password"))) throw new StubServer.Refused("用户名或密码错误");
            JsonObject login = Store.pick(user, "appPermission", "accountLevel");
            login.addProperty("token", c.store.issueToken(user));
            return login;
        });

        server.route("GET", "user/info", c -> {
            // Works on a deep copy, so removing the password leaves it in the stored user.
            JsonObject info = c.user.deepCopy();
            info.remove("password");
            return info;
        });

        server.route("POST", "user/update/pushMode", c -> {
            JsonArray modes = new JsonArray();
            // MessagePushActivity sends "" when every switch is off: no push modes.
            String sent = c.str("pushMode");
            // Blank pieces are skipped, so an empty or missing value stores an empty array. For
            // example "1, 3" becomes [1,3]. A piece that is not a number makes Integer.parseInt
            // throw. The whole array is replaced, not merged.
            for (String m : (sent == null ? "" : sent).split(",")) if (!m.isBlank()) modes.add(Integer.parseInt(m.trim()));
            c.user.add("pushMode", modes);
            return new JsonObject();
        });

        server.route("POST", "user/update/password", c -> {
            // The current password must be sent back and match before newPassword is stored.
            if (!s(c.user, "password").equals(c.str("password"))) throw new StubServer.Refused("原密码错误");
            c.user.addProperty("password", c.need("newPassword"));
            return new JsonObject();
        });

        server.route("GET", "user/sendSms", c -> {
            String phone = c.need("phone");
            if (c.store.find("users", "phone", phone) == null) throw new StubServer.Refused("该手机号未注册");
            // The code is zero-padded, so 4721 becomes "004721". put replaces any earlier code for
            // the same phone.
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            c.store.smsCodes.put(phone, code);
            System.out.println("SMS " + phone + " " + code);
            return "验证码已发送";
        });

        server.route("POST", "user/forget/password", c -> {
            String phone = c.need("phone");
            String code = c.store.smsCodes.get(phone);
            // The code is checked before the user is looked up, and it stays stored after a wrong
            // attempt.
            if (code == null || !code.equals(c.str("verifyCode"))) throw new StubServer.Refused("验证码错误");
            JsonObject user = c.store.find("users", "phone", phone);
            if (user == null) throw new StubServer.Refused("该手机号未注册");
            user.addProperty("password", c.need("newPassword"));
            // Removed only after a successful reset, so each code resets the password once.
            c.store.smsCodes.remove(phone);
            return new JsonObject();
        });
    }
}
