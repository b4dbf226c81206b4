package com.game.core;

/**
 * Platform hooks for sign-in, achievements, leaderboards and score or result submission.
 */
public interface PlatformServices {
    void signIn();
    void signOut();
    void showAchievements();
    void showLeaderboard(String s);
    boolean isSignedIn();
    void submitScore(String s);
    void submitResult(boolean won, String s);
    
    boolean isAvailable2();
    void unlockAchievement(int i);
    public enum ShareTarget {
        FACEBOOK, MESSENGER, TWITTER, GMAIL, GOOGLE_PLUS, WHATS_APP;
    }
}
