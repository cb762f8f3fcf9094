/*
 * Stand-in server state: the sessions that the auth stand-in issued. The service and chat stand-ins
 * accept only these.
 */
package ru.brirolor.stubs;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Sessions {

    /** An issued session: its id (sent as "Authorization: auth.sid <sid>"), refresh token and login. */
    public static final class Session {
        public final String sid;
        public final String refreshToken;
        public final String login;

        Session(String sid, String refreshToken, String login) {
            this.sid = sid;
            this.refreshToken = refreshToken;
            this.login = login;
        }
    }

    private final Map<String, Session> bySid = new ConcurrentHashMap<>();
    private final Map<String, Session> byRefreshToken = new ConcurrentHashMap<>();

    public Session issue(String login) {
        Session session = new Session(UUID.randomUUID().toString(), UUID.randomUUID().toString(), login);
        bySid.put(session.sid, session);
        byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    /** A new session for a valid refresh token (the old one ends), or null. */
    public Session refresh(String refreshToken) {
        Session old = byRefreshToken.remove(refreshToken);
        if (old == null) {
            return null;
        }
        bySid.remove(old.sid);
        return issue(old.login);
    }

    /** Ends a session, as an expiry on the server would. */
    public void expire(String sid) {
        bySid.remove(sid);
    }

    /** The session of an "Authorization: auth.sid <sid>" header value, or null. */
    public Session ofHeader(String authorization) {
        if (authorization == null || !authorization.startsWith("auth.sid ")) {
            return null;
        }
        return bySid.get(authorization.substring("auth.sid ".length()).trim());
    }
}
