package com.eltalin.room;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import java.util.LinkedHashMap;
import java.util.Map;
import server.AppServer;

/** What the room tests share: a user that the server stand-in knows, signed in on the device. */
final class RoomTests {
  private RoomTests() {}

  static void signIn(AppServer server, int uid, String name) {
    Map<String, Object> user = new LinkedHashMap<>();
    user.put("uid", uid);
    user.put("userName", name);
    user.put("apiToken", "token-" + uid);
    server.users.put(String.valueOf(uid), user);
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setUid(uid);
    info.getUserInfo().setUserName(name);
    info.getUserInfo().setApiToken("token-" + uid);
    info.getUserInfo().setGender(1);
    UserSession.saveLoginInfo(info);
  }
}
