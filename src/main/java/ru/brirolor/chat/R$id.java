package ru.brirolor.chat;

/**
 * View ids for findViewById and menu-item ids for click handling. Each value must equal the id in
 * the resource table packaged with the app. A mismatched number finds no view and returns null, or
 * finds an unrelated view.
 */
public final class R$id {
    /**
     * These are static final int constants, so their values are inlined into callers at build
     * time. Changing a number here without rebuilding the callers leaves them on the old value.
     */
    public static final int ru_brirolor_chat_btnAttach = 2131296699;
    public static final int ru_brirolor_chat_btnModifyActionCancel = 2131296700;
    public static final int ru_brirolor_chat_btnSend = 2131296701;
    public static final int ru_brirolor_chat_clContainer = 2131296702;
    public static final int ru_brirolor_chat_etMessage = 2131296703;
    public static final int ru_brirolor_chat_fabScroll = 2131296704;
    public static final int ru_brirolor_chat_flActions = 2131296705;
    public static final int ru_brirolor_chat_flAttachmentMessageSend = 2131296706;
    public static final int ru_brirolor_chat_flAttachmentMessageShare = 2131296707;
    public static final int ru_brirolor_chat_flMessageFilePlaceholder = 2131296708;
    public static final int ru_brirolor_chat_flMessagesEmpty = 2131296709;
    public static final int ru_brirolor_chat_flModifyActions = 2131296710;
    public static final int ru_brirolor_chat_ibAttachmentLoading = 2131296711;
    public static final int ru_brirolor_chat_ivAttachmentFile = 2131296712;
    public static final int ru_brirolor_chat_ivAttachmentFileName = 2131296713;
    public static final int ru_brirolor_chat_ivAttachmentFileSize = 2131296714;
    public static final int ru_brirolor_chat_ivAttachmentImage = 2131296715;
    public static final int ru_brirolor_chat_ivMessageError = 2131296716;
    public static final int ru_brirolor_chat_ivMessageImage = 2131296717;
    public static final int ru_brirolor_chat_llAttachmentSourceCamera = 2131296718;
    public static final int ru_brirolor_chat_llAttachmentSourceCollapse = 2131296719;
    public static final int ru_brirolor_chat_llAttachmentSourceFile = 2131296720;
    public static final int ru_brirolor_chat_llAttachmentSourceGallery = 2131296721;
    public static final int ru_brirolor_chat_llMessage = 2131296722;
    public static final int ru_brirolor_chat_llMessageReplied = 2131296723;
    /**
     * Every value in this class is distinct. Callers that switch on these ids would fail to build
     * on a duplicate case label. An if-chain would silently take the first match instead.
     */
    public static final int ru_brirolor_chat_mnCancel = 2131296724;
    public static final int ru_brirolor_chat_mnEdit = 2131296725;
    public static final int ru_brirolor_chat_mnOpen = 2131296726;
    public static final int ru_brirolor_chat_mnReply = 2131296727;
    public static final int ru_brirolor_chat_mnRetry = 2131296728;
    public static final int ru_brirolor_chat_mnShare = 2131296729;
    public static final int ru_brirolor_chat_pbLoading = 2131296730;
    public static final int ru_brirolor_chat_pbMessageConnecting = 2131296731;
    public static final int ru_brirolor_chat_pbMessageDelivering = 2131296732;
    public static final int ru_brirolor_chat_rvMessages = 2131296733;
    public static final int ru_brirolor_chat_toolbar = 2131296734;
    public static final int ru_brirolor_chat_toolbarStatus = 2131296735;
    public static final int ru_brirolor_chat_tvMessageConnection = 2131296736;
    public static final int ru_brirolor_chat_tvMessageDate = 2131296737;
    public static final int ru_brirolor_chat_tvMessageDay = 2131296738;
    public static final int ru_brirolor_chat_tvMessageDelivered = 2131296739;
    public static final int ru_brirolor_chat_tvMessageFileDate = 2131296740;
    public static final int ru_brirolor_chat_tvMessageFileDownloadIcon = 2131296741;
    public static final int ru_brirolor_chat_tvMessageFileIcon = 2131296742;
    public static final int ru_brirolor_chat_tvMessageFileLoading = 2131296743;
    public static final int ru_brirolor_chat_tvMessageFileName = 2131296744;
    public static final int ru_brirolor_chat_tvMessageFileShare = 2131296745;
    public static final int ru_brirolor_chat_tvMessageFileSize = 2131296746;
    public static final int ru_brirolor_chat_tvMessageRepliedText = 2131296747;
    public static final int ru_brirolor_chat_tvMessageRepliedUser = 2131296748;
    public static final int ru_brirolor_chat_tvMessageText = 2131296749;
    public static final int ru_brirolor_chat_tvMessageUser = 2131296750;
    public static final int ru_brirolor_chat_tvModifyActionContent = 2131296751;
    public static final int ru_brirolor_chat_tvModifyActionTitle = 2131296752;
}
