package com.brametor.client.core;

import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.crash.CrashHandler;
import com.brametor.client.core.devinfo.PortingDevInfoService;
import com.brametor.client.core.eventlog.OPEventLogger;
import com.brametor.client.core.initialization.ShutdownService;
import com.brametor.client.core.op.NotificationProvider;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.AudioServiceProvider;
import com.brametor.client.core.providers.AuthProvider;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.DeviceCheckProvider;
import com.brametor.client.core.providers.MyFavsProvider;
import com.brametor.client.core.providers.ParentalControlProvider;
import com.brametor.client.core.providers.PasswordProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;
import com.brametor.client.core.providers.PortingServiceProvider;
import com.brametor.client.core.providers.SsoProvider;
import com.brametor.client.core.push.PushListener;
import com.brametor.client.core.util.concurrent.ConditionHandlerHelper;

/**
 * The Interface OperatorPlatformContext.
 */
public interface OperatorPlatformContext extends BaseContext<OperatorPlatformRestHelper> 
{

    /** Gets the subscriber id 
     *
     * @return String 
     */
    public String getSubcriberGuid();

    /** Gets the application info service.
     *
     * @return the AppInfoService
     */
    public AppInfoService getAppInfoService();

    /** Gets the initialization provider.
     *
     * @return the initialization provider
     */
    public InitializationProvider getInitializationProvider();

    /** Gets the shutdown service.
     *
     * @return the ShutdownService
     */
    public ShutdownService getShutdownService();

	/**
	 * Gets the auth provider.
	 *
	 * @return the AuthProvider
	 */
	public AuthProvider getAuthProvider();

    /** 
     * Fetch the EventLogger
     * 
     * @return the EventLogger
     */
    public OPEventLogger getEventLogger();

    /** 
     * Fetch the phone interface
     * 
     * @return the phone interface
     */
    @Override
    public PhoneInterface getPhoneInterface();

    /** Gets the notification provider
     *
     * @return the NotificationProvider
     */
    public NotificationProvider getNotificationProvider();

    /**
     * Gets the device information service used for porting
     *
     * @return the PortingDevInfoService
     */
    public PortingDevInfoService getPortingDevInfoService();

    /**
     * Gets the porting service provider
     *
     * @return porting provider
     */
    public PortingServiceProvider getPortingServiceProvider();

    /**
     *
     * @return the audio service provider
     */
    public AudioServiceProvider getAudioServiceProvider();
    /**
     *
     * @return the account service provider
     */
    public AccountServiceProvider getAccountServiceProvider();

    /**
     *
     * @return the account usage provider
     */
    public AccountUsageProvider getAccountUsageProvider();

    /**
     *
     * @return the password provider
     */
    public PasswordProvider getPasswordProvider();

    /**
     *
     * @return the parental control provider
     */
    public ParentalControlProvider getParentalControlProvider();

    /**
     *
     * @return the payment service provider
     */
    public PaymentServiceProvider getPaymentServiceProvider();

    /**
     *
     * @return the catalog provider
     */
    public CatalogProvider getCatalogProvider();

    /**
     *
     * @return the cart checkout provider
     */
    public CartCheckoutProvider getCartCheckoutProvider();

    /**
     *
     * @return the crash handler
     */
    public CrashHandler getCrashHandler();

    /**
     *
     * @return the SSO provider
     */
    public SsoProvider getSsoProvider();

    /**
     *
     * @return the push listener
     */
    public PushListener getPushListener();

    /**
     *
     * @return the devicecheck provider
     */
    public DeviceCheckProvider getDeviceCheckProvider();

    /**
     *
     * @return the ConditionHandlerHelper
     */
    public ConditionHandlerHelper getConditionHandlerHelper();

    /**
     *
     * @return the myFavsProvider
     */
    public MyFavsProvider getMyFavsProvider();

}
