/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.mediation;

import android.content.Context;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdRequesterServiceImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The mediation table and dispatcher. The app gives the table (asset {@value #TABLE_ASSET}, or the add*
 * calls): ad sources (id, init service class, appId/appKey, one requester class per format) and, for
 * each Torch space, the sources to try in order with their own space ids. A request walks that
 * list: it creates the requester by class name, hands it the request, and goes on to the next
 * source when one fails; the first success is handed back. start() initializes every source of the table.
 */
public final class Mediation {
    public static final String TABLE_ASSET = "torch_mediation.json";
    public static final String BANNER = "banner", INTERSTITIAL = "interstitial", REWARD = "reward",
            SPLASH = "splash", EXPRESS = "express", UNIFIED = "unified";
    public static final int ERR_NOT_INIT = 40001, ERR_NO_SOURCE = 40002, ERR_NO_REQUESTER = 40003;

    private static final class Source {
        String initClass, appId, appKey;
        final Map<String, String> requesters = new HashMap<>();
        AdSourceInitService service;
        int state; // 0 not started, 1 running, 2 ok, 3 failed
    }

    private static final class Slot {
        final int source;
        final String spaceId;

        Slot(int source, String spaceId) {
            this.source = source;
            this.spaceId = spaceId;
        }
    }

    private static final Map<Integer, Source> SOURCES = new HashMap<>();
    private static final Map<String, List<Slot>> SPACES = new HashMap<>();
    private static boolean initialized, debug;

    private Mediation() {
    }

    public static synchronized void addAdSource(int id, String initServiceClass, String appId, String appKey) {
        Source s = source(id);
        s.initClass = initServiceClass;
        s.appId = appId;
        s.appKey = appKey;
        s.service = null; // given again (e.g. the app's asset, then a call): the next init runs with these settings
        s.state = 0;
    }

    public static synchronized void addRequester(int sourceId, String format, String requesterClass) {
        source(sourceId).requesters.put(format, requesterClass);
    }

    public static synchronized void addSpace(String torchSpaceId, int sourceId, String sourceSpaceId) {
        List<Slot> l = SPACES.get(torchSpaceId);
        if (l == null) SPACES.put(torchSpaceId, l = new ArrayList<>());
        l.add(new Slot(sourceId, sourceSpaceId));
    }

    /** Forgets the table and the init state (a new process). */
    public static synchronized void reset() {
        SOURCES.clear();
        SPACES.clear();
        initialized = false;
    }

    private static Source source(int id) {
        Source s = SOURCES.get(id);
        if (s == null) SOURCES.put(id, s = new Source());
        return s;
    }

    /** Called by TorchAd.initSdk: reads the app's table asset (if any) and opens the core for requests. */
    public static void start(Context context, boolean isDebug) {
        ApplicationHelper.setAppContext(context);
        try (InputStream in = context.getAssets().open(TABLE_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            loadTable(new JSONObject(out.toString("UTF-8")));
        } catch (java.io.FileNotFoundException e) {
            AkLogUtils.debug("no " + TABLE_ASSET);
        } catch (Exception e) {
            AkLogUtils.debug("bad " + TABLE_ASSET + ": " + e);
        }
        List<Integer> ids;
        synchronized (Mediation.class) {
            debug = isDebug;
            initialized = true;
            ids = new ArrayList<>(SOURCES.keySet());
        }
        // every source of the table is initialized at start, as requesters that do not init it themselves expect
        for (int id : ids) initAdSource(id);
    }

    /** {"sources":[{"id","init","appId","appKey","requesters":{format:class}}], "spaces":{torchSpace:[{"source","space"}]}} */
    static void loadTable(JSONObject t) {
        JSONArray sources = t.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject s = sources.optJSONObject(i);
            int id = s.optInt("id");
            addAdSource(id, s.optString("init", null), s.optString("appId"), s.optString("appKey"));
            JSONObject r = s.optJSONObject("requesters");
            for (Iterator<String> k = r == null ? null : r.keys(); k != null && k.hasNext(); ) {
                String f = k.next();
                addRequester(id, f, r.optString(f));
            }
        }
        JSONObject spaces = t.optJSONObject("spaces");
        for (Iterator<String> k = spaces == null ? null : spaces.keys(); k != null && k.hasNext(); ) {
            String space = k.next();
            JSONArray slots = spaces.optJSONArray(space);
            for (int i = 0; slots != null && i < slots.length(); i++) {
                addSpace(space, slots.optJSONObject(i).optInt("source"), slots.optJSONObject(i).optString("space"));
            }
        }
    }

    public static synchronized boolean isAdSourceInit(int sourceId) {
        Source s = SOURCES.get(sourceId);
        return s != null && s.state == 2;
    }

    /** Creates the source's init service by class name (once) and runs it, unless it has already succeeded or is running. */
    public static void initAdSource(final int sourceId) {
        final Source s;
        final AdSourceInitService service;
        synchronized (Mediation.class) {
            s = SOURCES.get(sourceId);
            if (s == null || s.state == 1 || s.state == 2) return;
            if (s.service == null) {
                try {
                    s.service = (AdSourceInitService) Class.forName(s.initClass).newInstance();
                } catch (Throwable e) {
                    AkLogUtils.debug("no init service for source " + sourceId + ": " + e);
                    s.state = 3;
                    return;
                }
            }
            if (!s.service.isIntegrated()) {
                AkLogUtils.debug("source " + sourceId + " not integrated");
                s.state = 3;
                return;
            }
            s.state = 1;
            service = s.service;
        }
        service.init(ApplicationHelper.getAppContext(), s.appId, s.appKey, debug, new AdSourceInitService.InitCallback() {
            @Override
            public void onInitSuccess() {
                synchronized (Mediation.class) {
                    if (s.service == service) s.state = 2; // not a source given again since
                }
            }

            @Override
            public void onInitFailed(String msg) {
                AkLogUtils.debug("source " + sourceId + " init failed: " + msg);
                synchronized (Mediation.class) {
                    if (s.service == service) s.state = 3; // not a source given again since
                }
            }
        });
    }

    /** Sets up a requester of one format before its request (activity, sizes, listeners). */
    public interface Setup {
        void apply(AbstractAdRequesterServiceImpl<?> requester);
    }

    /** Where a request's outcome goes; called on the main thread. */
    public interface Result<T> {
        void onSuccess(T result);

        void onFailed(int code, String msg);
    }

    /** Walks the sources of the Torch space for this format until one answers. */
    public static <T> void request(String format, TorchAdSpace space, int adNum, Setup setup, Result<T> result) {
        List<Slot> slots;
        synchronized (Mediation.class) {
            if (!initialized) {
                fail(result, ERR_NOT_INIT, "TorchAd not initialised");
                return;
            }
            List<Slot> l = SPACES.get(space.getTorchAdSpaceId());
            slots = l == null ? new ArrayList<Slot>() : new ArrayList<>(l);
        }
        if (slots.isEmpty()) {
            fail(result, ERR_NO_SOURCE, "no ad source for space " + space.getTorchAdSpaceId());
            return;
        }
        next(format, space, adNum, setup, result, slots, 0, ERR_NO_REQUESTER, "no requester for " + format);
    }

    @SuppressWarnings("unchecked")
    private static <T> void next(final String format, final TorchAdSpace space, final int adNum, final Setup setup,
                                 final Result<T> result, final List<Slot> slots, final int i, int lastCode, String lastMsg) {
        if (i >= slots.size()) {
            fail(result, lastCode, lastMsg);
            return;
        }
        Slot slot = slots.get(i);
        String cls;
        synchronized (Mediation.class) {
            Source s = SOURCES.get(slot.source);
            cls = s == null ? null : s.requesters.get(format);
        }
        AbstractAdRequesterServiceImpl<T> requester;
        try {
            requester = (AbstractAdRequesterServiceImpl<T>) Class.forName(cls).newInstance();
        } catch (Throwable e) {
            AkLogUtils.debug("source " + slot.source + ": no " + format + " requester " + cls);
            next(format, space, adNum, setup, result, slots, i + 1, ERR_NO_REQUESTER, "no " + format + " requester for source " + slot.source);
            return;
        }
        ReqInfo reqInfo = new ReqInfo(space, slot.source, slot.spaceId, adNum, null);
        requester.init(reqInfo, new AdRequestListener<T>() {
            private boolean done;

            @Override
            public void onRequestSuccess(final T r) {
                synchronized (this) {
                    if (done) return;
                    done = true;
                }
                ApplicationHelper.runOnMainThread(() -> result.onSuccess(r));
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                synchronized (this) {
                    if (done) return;
                    done = true;
                }
                AkLogUtils.debug("source " + slot.source + " failed " + code + " " + msg);
                next(format, space, adNum, setup, result, slots, i + 1, code, msg);
            }
        });
        if (setup != null) setup.apply(requester);
        requester.request();
    }

    private static <T> void fail(final Result<T> result, final int code, final String msg) {
        ApplicationHelper.runOnMainThread(() -> result.onFailed(code, msg));
    }
}
