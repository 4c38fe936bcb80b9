/*
 * Central client for the game backend. It derives the server and content-server base URLs from
 * AppConfig, builds request bodies, and runs each request through small Callable wrappers. Every
 * text request passes through executeRequestWithAnalytics, which records lastResponseCode and
 * marks the game state call's pending analytics events as sent only on a 2xx status.
 * sendCrashReport posts a pipe-delimited header followed by a JSON report.
 * fetchDownloadableContent downloads hash-prefixed content and moves it into place only when the
 * length and MD5 checks pass. lastResponseCode is instance state that each request overwrites.
 */
package com.vallalix.android.tapzoo.server;

import android.net.Uri;
import android.os.Build;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.http.HttpRequester;
import com.vallalix.android.tapzoo.http.HttpResult;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.FileCopier;
import com.vallalix.android.tapzoo.util.LogEntry;
import com.tapjoy.TapjoyConnectCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.codehaus.jackson.map.ObjectMapper;

/** Encapsulates server interactions */
public class TapZooServer {

    private static final String DEV_SERVER = "dev.game-backend.example";
    private static final String PRODUCTION_SERVER = "game-backend.example";

    public static final String CRASH_REPORT_PATH = "/crash/report";
    /**
     * Byte size of the MD5 prefix in front of downloadable content; it is added to the file length
     * in the Content-Length check.
     */
    private static final long HASH_LENGTH = 16;
    /** How to get the game state */
    public static final String GET_GAME_STATE_URL;
    /** How to get a neighbor's game state */
    public static final String GET_NEIGHBOR_STATE_URL;
    /** how to get the time */
    public static final String GET_TIME_URL;
    /** Notify server of purchase completion */
    public static final String IAP_COMPLETE_URL;
    public static final String OFFERS_URL;
    
    static {
        // These URLs are fixed once, when the class loads; later changes to AppConfig's host
        // settings reach only code that calls getServerUrl() directly.
        String BASE_URL = getServerUrl();
        GET_TIME_URL = BASE_URL + "/time";
        GET_GAME_STATE_URL = BASE_URL + "/gameState";
        GET_NEIGHBOR_STATE_URL = BASE_URL + "/get_neighbor_game_state";
        IAP_COMPLETE_URL = BASE_URL + "/iap_completed";
        OFFERS_URL = BASE_URL + "/offers";
    }
    

    public static final String BUNDLE_ID = "com.vallalix.android.tapzoo";

    /**
     * Status of the latest request of either kind, written by executeRequestWithAnalytics and by
     * fetchDownloadableContent. It stays 0 until a request sets it and is left unchanged when a
     * request throws before reaching the status.
     */
    private int lastResponseCode;

    public static String getServerUrl() {
        // An explicit SERVER_HOST wins over the dev/production choice, and the scheme is always
        // plain http.
        return "http://" + (AppConfig.SERVER_HOST != null ? AppConfig.SERVER_HOST : AppConfig.isDevServer ? DEV_SERVER : PRODUCTION_SERVER);
    }

    public static String getDconServerUrl() {
        // Unlike getServerUrl, the default hosts get a "dcon." prefix, while an explicit
        // SERVER_HOST is used unchanged.
        return AppConfig.SERVER_HOST != null ? "http://" + AppConfig.SERVER_HOST : "http://dcon." + (AppConfig.isDevServer ? DEV_SERVER : PRODUCTION_SERVER);
    }
    
    public static String getDconUrl(String path) {
        return getDconServerUrl() + "/dcon/geth/" + path; 
    }

    public static String getTimeUrl() {
        return GET_TIME_URL;
    }

    public String createRequestUri(String path, Map<String, String> params) {
        // The builder is used only to encode the query; its path is thrown away, and the raw path
        // is returned with "?" plus the encoded query. With an empty map the path is returned
        // bare. For example, path "/x" with a="b c" gives "/x?a=b%20c". Parameters follow the
        // map's iteration order.
        Uri.Builder uriBuilder = new Uri.Builder().path(path);
        for (Map.Entry<String, String> param : params.entrySet()) {
            uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
        }
        String paramString = (params.size() > 0) ? "?" + uriBuilder.build().getQuery() : "";
        return path + paramString;
    }

    public static String offerWallURL(String hardwareUUID, String udid, long experiencePoints) {
        // Values are concatenated without URL encoding, so they are sent exactly as given.
        return OFFERS_URL + "?hw_udid=" + hardwareUUID + "&udid=" + udid + "&experience=" + experiencePoints;
    }

    public void sendCrashReport(final String udid, final Throwable throwable) {
        // report data as text
        StringWriter writer = new StringWriter();

        // header with device and OS details
        writer.append("110|0|" + Build.MODEL + "|" + Build.ID + "|Android|" + getBuildVersionSdkInt() + "|");

        // append crash report data
        writer.append(udid);
        // The body is the pipe-separated device header, the udid and another pipe, followed by the
        // report, which Jackson serialises as JSON into the same writer.
        writer.append("|");
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            CrashReportData crashReport = new CrashReportData();
            // The exception chain fills traceback first; recent log lines and memory figures are
            // added after it, before serialisation.
            appendException(throwable, crashReport);
            appendConsoleLogs(crashReport);
            appendMemoryUsage(crashReport);            
            objectMapper.writeValue(writer, crashReport);
        }
        catch (IOException e) {
            // A StringWriter does no real I/O, so an IOException here comes from Jackson
            // serialisation and is rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
        String requestBody = writer.toString();

        // Sent with no analytics events, and the response text is discarded, so only
        // lastResponseCode changes.
        postRequest(CRASH_REPORT_PATH, requestBody);
    }

    /**
     * Append memory usage information to the report data
     * @param crashReport the report data
     */
    private void appendMemoryUsage(CrashReportData crashReport) {
        Runtime runtime = Runtime.getRuntime();
        if (runtime != null) {
            crashReport.maxMemory = runtime.maxMemory();
            crashReport.allocatedMemory = runtime.totalMemory();
            crashReport.freeMemory = runtime.freeMemory();
        }
    }
    
    /**
     * Append the recent log entries to the report data
     * @param crashReport the report data
     */
    private void appendConsoleLogs(CrashReportData crashReport) {
        LogEntry[] entries = DebugLog.getRecentEntries();
        // Null slots in the recent-entries array are skipped; each entry's toString() becomes one
        // console line.
        for (LogEntry entry : entries) {
            if (entry != null) {
                crashReport.console.add(entry.toString());
            }
        }
    }

    /**
     * Append an Exception and all nested Throwable data to the report data
     * 
     * @param throwable the Throwable
     * @param crashReport the report data
     */
    private void appendException(Throwable throwable, CrashReportData crashReport) {
        // Each level adds a "Class: message" line and then its frames, and a "caused by:" marker
        // precedes each nested cause, recursing until getCause() returns null. Every level
        // overwrites exceptionName, so it ends up holding the simple name of the innermost cause.
        crashReport.exceptionName = throwable.getClass().getSimpleName();
        crashReport.traceback.add(throwable.getClass().getName() + ": " + throwable.getMessage());
        appendStackTraceData(throwable, crashReport);
        if (throwable.getCause() != null) {
            crashReport.traceback.add("caused by:");
            appendException(throwable.getCause(), crashReport);
        }
    }

    /**
     * Append the stack trace data for a given Throwable to the report data
     * @param throwable the Throwable
     * @param crashReport the report data
     */
    private void appendStackTraceData(Throwable throwable, CrashReportData crashReport) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            crashReport.traceback.add(stackTraceElement.toString());
        }
    }

    private String getBuildVersionSdkInt() {
        // In test mode a fixed "1" replaces the device SDK level, both in crash headers and in the
        // OSVersion field.
        return AppConfig.TEST_MODE ? "1" : "" + Build.VERSION.SDK_INT;
    }

    public GameState getGameState(String udid, boolean sleptCleanly, String referrer, long experiencePoints) {
        String resultText;
        // The same pending list is serialised into the form and passed to the runner, so exactly
        // these events are marked sent when the server answers 2xx.
        List<AnalyticsEvent> events = Analytics.getInstance().getPendingEvents();
        resultText = postGameStateRequest(makeGameStateParams(udid, events, sleptCleanly, referrer, experiencePoints), "/gameState", events);
        // A failed or empty response yields a null GameState, because the runner returns "" when a
        // checked exception occurs.
        return GameState.fromJson(resultText);
    }

    public int getLastResponseCode() {
        return lastResponseCode;
    }

    public GameState getNeighbor() {
    	// Neighbor state is requested with fixed avatar, revision and fbid values plus this
    	// device's udid, and the reply is parsed the same way as the player's own state.
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("avatarType", "1");
    	params.put("dcon_revision", "1,0");
    	params.put("fbid", "default");
    	params.put("udid", DeviceId.getUdid());
        String resultText = executeGetRequest(GET_NEIGHBOR_STATE_URL, params);
        return GameState.fromJson(resultText);
    }

    public Long getTimeInMillis() {
        String resultText = executeGetRequest(getServerUrl() + "/time");
        Long timeInMillis = null;
        try {
            String trimmedText = resultText.trim();
            DebugLog.logDebugMessage("lifecycle","time from server: " + resultText);

            // The reply is in seconds and may have a fraction, which is truncated before scaling:
            // "1234.9" gives 1234000 ms. Any parse failure, including an empty or null body, is
            // caught and null is returned.
            double seconds = Double.parseDouble(trimmedText);
            timeInMillis = ((long)seconds) * 1000;
        }
        catch (RuntimeException e) {
            //Couldn't get the time from the server.  Just continue with null.
        }
        return timeInMillis;
    }

    public String iapCompleted(String productId) {
        // For productId "coins10", the product_identifier sent is the bundle id, a dot, and
        // "coins".
        HashMap<String,String> params = new HashMap<String,String>();

        // strip trailing digits from the product id
        params.put("product_identifier", BUNDLE_ID + "." + stripEndNumerics(productId));
        params.put("bundle_identifier", BUNDLE_ID);
        // ts is the game's wall clock time in milliseconds, not the device clock read directly.
        params.put("ts",Long.toString(WallClock.getTimeInMillis()));
        params.put("udid", DeviceId.getUdid());
        // Returns the raw response text, or an empty string if a checked exception occurred.
        return executeGetRequest(IAP_COMPLETE_URL, params);
    }

    HashMap<String, ContentBody> makeGameStateParams(String udid, List<AnalyticsEvent> analyticsEvents,
            boolean sleptCleanly, String referrer, long experiencePoints) {
    	// Wallet fields and farmData are always sent as fixed zero values and "{}". The referrer
    	// is sent only when it is non-null, and start_id only when the analytics start id is zero
    	// or more.
    	HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
    	try {
            params.put("avatarType", new StringBody("110"));
    		params.put("build", new StringBody(AppConfig.debugBuild || AppConfig.isDevServer ? "DEBUG" : "RELEASE"));
    		params.put("bundleId", new StringBody(BUNDLE_ID));
    		// The flag is inverted: sleptCleanly true means no crash on the last session, so "0"
    		// is sent.
    		params.put("crashedOnLastGameSession", new StringBody(sleptCleanly ? "0" : "1"));
    		params.put("dc_version", new StringBody("0"));
    		// NullableStringBody covers a null value, but toUpperCase is called on MANUFACTURER
    		// and MODEL first, so both must be non-null outside test mode.
    		params.put("deviceName", new NullableStringBody(this, AppConfig.TEST_MODE ? "Test Device" : Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL.toUpperCase()));
    		params.put("deviceVersion", new NullableStringBody(this, AppConfig.TEST_MODE ? "TestDeviceV1" : Build.DEVICE));
    		params.put("experience", new StringBody("" + experiencePoints));
    		params.put("farmData", new StringBody("{}"));
    		params.put("gold", new StringBody("0"));
            params.put("locale", new StringBody("us_en"));
            params.put("money", new StringBody("0"));
    		params.put("offerCoins", new StringBody("0"));
    		params.put("offerGold", new StringBody("0"));
    		params.put("OSName", new StringBody("Android"));
    		params.put("OSVersion", new NullableStringBody(this, getBuildVersionSdkInt()));
    		params.put("udid", new StringBody(udid));
    		params.put("hw_udid", new StringBody(TapjoyConnectCore.getDeviceID()));
                if (referrer != null) {
                    params.put("referrer", new StringBody(referrer));
                }

			Analytics analytics = Analytics.getInstance();
			int startId = analytics.getStartId();
			if (startId > -1) {
				params.put("start_id", new NullableStringBody(this, ""+startId));
			}

			params.put("events", new NullableStringBody(this, analytics.toJson(analyticsEvents)));
    	}
		catch (UnsupportedEncodingException e) {
			// An encoding failure is only printed; the partly filled map is still returned and
			// sent.
			e.printStackTrace();
		}
		return params;
    }


	/**
     * Execute a GET request and return the response body as a string
     *
     * @param path
     *            - URL of the request
     */
    private String executeGetRequest(String path) {
        Map<String, String> params = new HashMap<String, String>();
        return executeGetRequest(path,params);
    }

    protected HttpRequester makeHttp() {
        // A new HttpRequester is created for every request; it is protected so a subclass can
        // supply a different one.
        return new HttpRequester();
    }

    private String stripEndNumerics(String productId) {
        // Removes one digit at a time from the end until the last character is not a digit, so
        // "gold25" becomes "gold".
        while (Character.isDigit(productId.charAt(productId.length() - 1))) {
            productId = productId.substring(0, productId.length() - 1);
        }
        return productId;
    }

    private String executeGetRequest(String path, Map<String, String> params) {
        // No analytics events are attached, so GET requests never mark events as sent.
        return executeRequestWithAnalytics(createGetRequest(path, params), null);
    }

    /*
     * Downloads a content file whose body starts with a 16-byte MD5 hash of the rest,
     * checks length and hash, and moves it to the destination file.
     */
    public boolean fetchDownloadableContent(String remoteFilename, File destinationFile, String cacheDir)
    {
        String url = getDconUrl(remoteFilename);
        DebugLog.logDebugMessage("DCon", url);
        File tempFile = null;
        Callable<HttpResponse> getter = createSimpleGetRequest(url);
        try {
            HttpResponse result = getter.call();
            StatusLine status = result.getStatusLine();
            // This path records the status itself, because it works with the raw HttpResponse
            // instead of going through executeRequestWithAnalytics.
            lastResponseCode = status.getStatusCode();
            if ( lastResponseCode >= 200 && lastResponseCode <= 299 ) {
                HttpEntity entity = result.getEntity();
                InputStream content = entity.getContent();
                
                // The first 16 bytes are read off the stream as the expected hash before the
                // digest wrapper is added, so the digest covers only the bytes that follow.
                byte[] hashValue = getContentHash(content);
                
                MessageDigest hash = MessageDigest.getInstance("MD5");
                DigestInputStream digestInputStream = new DigestInputStream(content, hash);
                // Content goes to a temp file in cacheDir first, so the destination is replaced
                // only after both checks pass.
                tempFile = File.createTempFile("tmpDcon", "xxx", new File(cacheDir));
                FileCopier.copyStreamToFile(digestInputStream, tempFile);
                long tempFileLength = tempFile.length();
                DebugLog.logDebugMessage("DCon", "DCON file length " + tempFileLength);
    
                Header first = result.getFirstHeader("Content-Length");
                if ( first != null ) {
                    String lengthString = first.getValue();
                    int contentLength = Integer.parseInt(lengthString);
                    // Content-Length also counts the hash prefix: a header value of 100 must match
                    // a temp file of 84 bytes.
                    if ( contentLength != tempFileLength + HASH_LENGTH ) {
                        DebugLog.logErrorMessage("DCon", "DCON file " + destinationFile.getName() + " had length " + tempFileLength + " but the expected length was " + contentLength );
                        return false;
                    }
                }
                
                // digest() is taken after the copy has drained the stream, so it covers every byte
                // written to the temp file.
                byte[] calculatedHashValue = hash.digest();
                if ( Arrays.equals(hashValue, calculatedHashValue) ) {
                    boolean renamed = tempFile.renameTo(destinationFile);
                    if ( !renamed ) {
                        DebugLog.logErrorMessage("DCon", tempFile.getPath() + " could not be renamed to " + destinationFile.getPath());
                        return false;
                    }
                    return true; //All Good!
                }
                else {
                    DebugLog.logErrorMessage("DCon", "Hash comparison failed");
                }
            }
            else {
                DebugLog.logErrorMessage("DCon", "Status code " + lastResponseCode + " for URL " + url);
            }
        }
        catch( Exception e ) {
            // Any failure, such as a non-numeric Content-Length, an I/O error or a missing MD5
            // provider, is logged and falls through to return false.
            DebugLog.logError("DCon", "exception in fetchDownloadableContent for " + destinationFile.getAbsolutePath() + " via temp file " + tempFile , e);
        } 
        finally {
            // A renamed temp file is gone already; a refused one is deleted here.
            if (tempFile != null) {
                tempFile.delete();
            }
        }
        return false;
    }

	private byte[] getContentHash(InputStream content) throws IOException {
		byte[] hashValue = new byte[16];
		for( int i=0; i<hashValue.length; i++ ) {
		    hashValue[i] =(byte) content.read();
		}
		return hashValue;
	}

    private String executeRequestWithAnalytics(
			Callable<HttpResult> requester,
			List<AnalyticsEvent> analyticsEvents) {

		// Starts as "", which is what the caller receives when a checked exception is swallowed.
		String responseText = "";
		try {
    		long t0 = System.currentTimeMillis();
    		HttpResult result = requester.call();
    		if (!AppConfig.TEST_MODE) {
    			DebugLog.logDebugMessage("http", "end of request, time: " + (System.currentTimeMillis() - t0) + " ms");
    		}
    		// The status is stored before the body is read, so getLastResponseCode reflects this
    		// request whether or not events were attached.
    		lastResponseCode = result.getStatusCode();

    		// Mark the events as sent once the server accepted the request
    		if (analyticsEvents != null &&
    				lastResponseCode >= 200 &&
    				lastResponseCode <= 299) {
    			Analytics.getInstance().markSent(analyticsEvents);
    		}
    		responseText = result.getBody();
    	}
    	catch (RuntimeException e) {
    		// Unchecked exceptions are logged and rethrown to the caller, while checked ones are
    		// logged and swallowed below.
    		DebugLog.logError("executeRequestWithAnalytics", "exception", e);
    		throw e;
    	}
    	catch (Exception e) {
    		DebugLog.logError("executeRequestWithAnalytics", "exception", e);
    	}
		return responseText;
	}

    private Callable<HttpResult> createGetRequest(String path, Map<String, String> params) {
        return new ParamsGetRequest(this, path, params);
    }
    
    private void postRequest(String path, String requestBody) {
        executeRequestWithAnalytics(  new FormPostRequest(this, path, requestBody), null );
    }

	// The analyticsEvents are marked as sent when the request succeeds.
	private String postGameStateRequest(HashMap<String, ContentBody> formParams,
									  String path, List<AnalyticsEvent> analyticsEvents) {
		return executeRequestWithAnalytics(new GameStatePostRequest(this, path, formParams), analyticsEvents);
	}

	private Callable<HttpResponse> createSimpleGetRequest(String url) {
        return new SimpleGetRequest(this, url);
    }
}
