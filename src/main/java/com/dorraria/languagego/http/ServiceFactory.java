package com.dorraria.languagego.http;

import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.R;

/**
 * Where the app's server is: the resource server_base_url (values/config.xml), a host root ending in "/".
 */
public class ServiceFactory {

    public final String baseUrl;

    private ServiceFactory() {
        baseUrl = AppContext.mApplication.getString(R.string.server_base_url);
    }

    public static ServiceFactory getInstance() {
        return SingleHolder.serviceFactory;
    }

    private static class SingleHolder {
        public static ServiceFactory serviceFactory = new ServiceFactory();
    }
}
