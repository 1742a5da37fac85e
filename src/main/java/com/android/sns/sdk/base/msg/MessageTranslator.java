package com.android.sns.sdk.base.msg;

public class MessageTranslator {
    /**
     * Ad slots with a fixed meaning. The message id is the slot's id (AdvertEntry.getID) in the
     * ad configuration.
     */
    public enum DefiniteMsg {
        INTERSTITIAL_EXIT_GAME("interstitial_exit_game"),
        SEC_50_INTERSTITIAL("sec_50_interstitial");

        private final String messageID;

        DefiniteMsg(String messageID) {
            this.messageID = messageID;
        }

        public String getMessageID() {
            return messageID;
        }
    }
}
