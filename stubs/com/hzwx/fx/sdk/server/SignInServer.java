// Stand-in for the game's sign-in server, on loopback: checks the login form's sign, answers its account's user.
package com.hzwx.fx.sdk.server;

import com.hzwx.fx.sdk.core.utils.AppUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class SignInServer {

    public static HttpServer start(String gameSecret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/user/login/oauth/c", exchange -> {
            Map<String, String> form = new TreeMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = (field + "=").split("=", 3);
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
            StringJoiner signStr = new StringJoiner("&");
            form.forEach((name, value) -> {
                if (!name.equals("sign") && !name.equals("ext_info")) {
                    signStr.add(name + "=" + value);
                }
            });
            String code = form.getOrDefault("authorize_code", "");
            String account = code.substring(code.indexOf('.') + 1);
            String userId = AppUtil.md5(form.get("xx_game_id") + "/" + account).substring(0, 10);
            boolean signed = AppUtil.md5(signStr + gameSecret).equals(form.get("sign"));
            Map<String, Object> resp = !signed ? Map.of("ret", 0, "msg", "sign error") : Map.of("ret", 1, "msg", "ok", "content",
                    Map.of("access_token", AppUtil.md5(code + gameSecret), "user_id", userId, "user_name", account,
                            "fx_user_id", "fx" + userId, "unique_flag", AppUtil.md5(account)));
            byte[] body = AppUtil.toJson(resp).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(signed ? 200 : 403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
