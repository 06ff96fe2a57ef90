package mkcl.os.bsdm.kyplearner.utils;

/**
 * Constants shared by the whole app.
 */
public class LearnerConstant {

    /**
     * Language names shown in the settings list; each lines up with the code at the same index of
     * Languages_pr.
     */
    public static final String[] Languages = {"English", "Hindi"};

    /**
     * Locale codes stored under "language"; the first one is the default.
     */
    public static final String[] Languages_pr = {"en", "hi"};

    /**
     * The learner API. The system property "kyp.api.url" overrides it, for example to point runs
     * and tests at a local stub server. It is read once, when this class is first loaded.
     */
    public static final String BASE_URL = System.getProperty("kyp.api.url", "https://learner-api.example/learner");

    /**
     * The Livedemy API, overridable through the system property "kyp.livedemy.url".
     */
    public static final String LIVEDEMY_URL = System.getProperty("kyp.livedemy.url", "https://livedemy.example/livedemy");
}
