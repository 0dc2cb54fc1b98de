/*
 * Stand-in customer-service plug-in (replaces the real customer-service SDK): shows a toast and
 * logs (tag "CustomerService") the role and vip level it is opened with.
 */
package com.standin.gamehub;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.plugin.CustomerServicePlugin;

import java.util.Map;

public class CustomerServiceStandIn extends EmptyPlugin implements CustomerServicePlugin {

    /**
     * @param param the plug-in's param from the init config (unused)
     */
    public CustomerServiceStandIn(String param) {
    }

    @Override
    public void startCustomerService(Activity activity, Role role, int vipLevel, Map<String, String> extras) {
        String text = "Customer service: role " + role.id + " " + role.name + ", vip " + vipLevel;
        Log.i("CustomerService", text);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
