package ads;

/**
 * Hosts the ads of one ad platform (AdManager). Its listener hears when a splash ad is over.
 */
public interface AdHost {

    interface AdHostListener {
        /**
         * @param shown true when a shown ad closed, false when none could be shown
         */
        void onSplashFinished(boolean shown);
    }
}
