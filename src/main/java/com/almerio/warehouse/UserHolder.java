/*
 * Keeps one static, mutable current user, starting as an empty instance.
 */
package com.almerio.warehouse;

import com.almerio.warehouse.dto.UserDto;

public class UserHolder {
    public static UserDto currentUser = new UserDto();
}
