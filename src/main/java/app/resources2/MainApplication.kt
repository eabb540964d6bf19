/*
 * Starts the app process: it stores the Application in a static holder, fills the service
 * registry, sets up Koin with the modules below, then wires device providers, a crash handler,
 * push services and analytics. Everything happens in onCreate, whose order matters: the context
 * holder comes first, the registry comes before Koin, and Koin starts before anything that
 * resolves dependencies. The Koin modules only declare how objects are built. The server
 * configuration is chosen once, when a ServerConfig is first requested.
 */
package app.resources2

import android.annotation.SuppressLint
import android.content.Context
import androidx.multidex.MultiDexApplication
import app.account.AccountHandler
import app.account.LoginHandler
import app.account.RegistrationHandler
import app.activation.AppActivation
import app.analytics.AnalyticsTracker
import app.config.DefaultErrorHandler
import app.config.DefaultNavigator
import app.config.DefaultUiHandler
import app.config.ServiceRegistry
import app.device.Registry
import app.init.task.DependentInitTask
import app.logging.TaggedLogger
import app.prefs.AppStateManager
import app.prefs2.AppPreferences
import app.services.AndroidAutoServices
import app.startup.LibraryInitializer
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity
import pl.lorletix.mobi.android.vwfs.oldaccount.activities.logout.LogoutActivity
import app.account.AccountContract
import app.account.AccountFormView
import app.account.AccountPresenter
import app.address.BuyOfferModel
import app.address.OcCheckOfferModel
import app.address.OfferViewModel
import app.elralio.OptimizeViewModel
import app.login.LoginPresenter
import app.login.LoginPresenterContract
import app.login.LoginView
import app.login.facebook.FacebookAuth
import app.login.facebook.FacebookLoginPresenter
import app.login.facebook.FacebookLoginView
import app.login.facebook.LoginContract
import app.login.flow.LoginFlowPresenter
import app.login2.LoginController
import app.login2.LoginRequestController
import app.registration.RegistrationPresenter2
import app.registration.RegistrationPresenterImpl
import app.registration.RegistrationView
import app.session.SessionPresenter
import emailconfirm.ConfirmEmailPresenter
import emailconfirm.ConfirmEmailPresenterImpl
import emailconfirm.ConfirmEmailView
import network.protocol.GroupIdProtocol
import network.protocol.MessageProtocol
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.core.context.startKoin
import org.koin.dsl.module
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationContract
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationInteractor
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationPresenter
import pl.lorletix.mobi.android.vwfs.services.downloader.tokens.TokenDownloader
import registration.RegistrationFormViewModel
import serverconfig.PrepServerConfig
import serverconfig.ProdServerConfig
import serverconfig.ServerConfig
import serverconfig.TestServerConfig
import startup.AccountController
import startup.AppBootstrap
import org.koin.androidx.viewmodel.dsl.setIsViewModel

/**
 * One Application class: the Koin modules and the server choice, joined with the service registry,
 * preferences, providers and crash handler of MainApplication.java (left out of the build).
 */
@SuppressLint("Registered")
open class MainApplication : MultiDexApplication() {

    /**
     * The getter is renamed for the JVM so that the property's generated accessor does not clash
     * with the explicit getAppContext() below. Both accessors return the same value.
     */
    companion object {
        /**
         * Holds the Application. It stays unset until onCreate runs, so callers such as
         * AppVersionInfo must not run before that.
         */
        @get:JvmName("appContextValue")
        lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext

        @JvmStatic
        fun getContext(): Context = appContext
    }

    private var pushManager: AndroidAutoServices? = null
    /**
     * Tagged "App". It is used once, to log that onCreate has run.
     */
    private val logger: TaggedLogger = DependentInitTask("App")

    @JvmField
    val serviceRegistry = ServiceRegistry()

    /**
     * Runs before super.onCreate and before startKoin, so an override must not resolve anything
     * from Koin.
     */
    open fun registerServices() {
        serviceRegistry.appEventHandler = AppEventHandler()
        serviceRegistry.uiHandler = DefaultUiHandler()
        serviceRegistry.navigator = DefaultNavigator()
        serviceRegistry.logoutActivity = LogoutActivity::class.java
        serviceRegistry.accountHandler = AccountHandler()
        serviceRegistry.loginHandler = LoginHandler(null)
        serviceRegistry.registrationHandler = RegistrationHandler(NewAccountActivity::class.java)
        serviceRegistry.errorHandler = DefaultErrorHandler()
    }

    /**
     * Factory definitions build a new object on every request. Single definitions keep one shared
     * instance for the whole process.
     */
    private val tokenModule = module {
        factory<MessageProtocol> { GroupIdProtocol() }
        single { TokenDownloader() }
    }

    private val dataModule = module {
        factory { FacebookAuth() }
        factory { FacebookAuth.FacebookProfileLoader() }
        single { FacebookAuth.AccessTokenProvider() }
        single { AppBootstrap() }
        single { AccountController() }
    }

    private val registrationModule = module {
        // Definitions that take destructured parameters need the caller to pass them with
        // parametersOf, in the same order and with the same types. A mismatch fails when the
        // object is resolved.
        factory<LoginPresenterContract> { (view: LoginView) -> LoginPresenter(view) }
        factory<AccountContract> { (view: AccountFormView) -> AccountPresenter(view) }
        // Takes two parameters in a fixed order: the view first, then the registration type.
        factory<RegistrationContract.Presenter> { (view: RegistrationContract.View, type: RegistrationActivity.RegistrationType) ->
            RegistrationPresenter(view, type)
        }
        factory<RegistrationContract.Interactor> { (callback: RegistrationContract.Interactor.Callback) -> RegistrationInteractor(callback) }
        // setIsViewModel marks the definition as a view model, so Koin's ViewModel lookup can
        // supply it.
        factory { RegistrationFormViewModel() }.also { it.setIsViewModel() }
    }

    private val networkModule = module {
        factory { (callback2: LoginRequestController.Callback) -> LoginRequestController(callback2) }
        factory { (callback2: LoginController.Callback) -> LoginController(callback2) }
        factory<ConfirmEmailPresenter> { (view: ConfirmEmailView) -> ConfirmEmailPresenterImpl(view) }
        factory<RegistrationPresenter2> { (view: RegistrationView) -> RegistrationPresenterImpl(view) }
        factory<LoginContract> { (view: FacebookLoginView) -> FacebookLoginPresenter(view) }

        // The view type is written out in full because the LoginView imported at the top belongs
        // to a different package.
        factory { (callback: LoginFlowPresenter.Callback, view: app.login2.LoginView) ->
            LoginFlowPresenter(callback, view)
        }

        factory { (callback: SessionPresenter.SessionCallback, view: app.login2.LoginView) ->
            SessionPresenter(callback, view)
        }
    }

    private val viewModelModule = module {
        factory { OcCheckOfferModel() }.also { it.setIsViewModel() }
        factory { BuyOfferModel() }.also { it.setIsViewModel() }
        factory { OfferViewModel() }.also { it.setIsViewModel() }
    }


    private val coreModule = module {
        // As a single, createPlatform runs once, on the first request, and every later request
        // reuses that configuration.
        single<ServerConfig> { createPlatform() }
    }

    private val profileModule = module {
        factory { OptimizeViewModel() }.also { it.setIsViewModel() }
    }

    /**
     * This list is what startKoin loads in onCreate. A module left out of it cannot be resolved.
     */
    private val modules = listOf(
        tokenModule,
        registrationModule,
        networkModule,
        dataModule,
        viewModelModule,
        coreModule,
        profileModule
    )

    // Chooses the server configuration: test, prep or production.
    private fun createPlatform(): ServerConfig = when {
        // The test check comes first, so a build that reports both test and prep gets the test
        // configuration. When neither check passes, production is used.
        SoundLog.isTestBuild() -> TestServerConfig()
        SoundLog.isPrepBuild() -> PrepServerConfig()
        else -> ProdServerConfig()
    }

    override fun onCreate() {
        // Set before anything else, so getAppContext() works for the rest of startup.
        appContext = this

        registerServices()

        AppPreferences.initDefaults()
        super.onCreate()
        // Koin is only usable after this block. LibraryInitializer and everything after it may
        // therefore resolve definitions.
        startKoin {
            androidContext(this@MainApplication)
            // Koin 2's INFO logging times module loading with a kotlin.time API that today's
            // Kotlin runtime no longer has, so only errors are logged.
            androidLogger(Level.ERROR)
            // server_url, server_port, ... for ServerConfigStore, from /koin.properties
            fileProperties()
            modules(modules)
        }
        LibraryInitializer.init(this)
        AppComponent() // the version (AppVersionInfo) from the package manager

        // AppStateManager serves as both session and settings provider, and AppActivation serves
        // as both alert and profile provider.
        Registry.setSessionProvider(AppStateManager.getInstance())
        Registry.setSettingsProvider(AppStateManager.getInstance())
        Registry.setAlertProvider(AppActivation.getInstance())
        Registry.setProfileProvider(AppActivation.getInstance())

        // Reads the session provider back from Registry, so it must run after the setters above.
        Registry.getSessionProvider().registerScreenReceiver(this)

        logger.log2("App - onCreate")

        // The current handler is read before it is replaced so it can be passed to CrashHandler.
        // Reading it afterwards would hand CrashHandler itself.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(applicationContext, DependentInitTask("UncaughtExceptionHandler", "yeti-log.txt"), defaultHandler))

        // Kept in a field so the started services stay referenced by the Application.
        pushManager = AndroidAutoServices(applicationContext).also { it.startServices() }

        val tracker = AnalyticsTracker
        // The user id is sent twice: here as a string user property, and on the next line as the
        // tracker's user id.
        tracker.setUserProperty(this, "userId", AppActivation.getInstance().getUserId().toString())
        tracker.setUserId(this, AppActivation.getInstance().getUserId())
    }

}
