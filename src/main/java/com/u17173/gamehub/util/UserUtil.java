/*
 * Reads the id of the user the game's server verified, through GameHub.
 */
package com.u17173.gamehub.util;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.model.User;

public class UserUtil {

    /**
     * @return 已验证用户的 id，未验证时为 null
     */
    public static String getUniqueUid() {
        User user = GameHub.getInstance().getUser();
        return user == null ? null : user.id;
    }
}
