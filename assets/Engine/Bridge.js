/* Tells the reader when a chapter page is ready: ReflowablePlayerView.onDocLoaded, then the
   page height for the measuring chain (ReflowablePlayerView.loadNextChapter). */
document.addEventListener("DOMContentLoaded", function () {
    if (window.ReflowablePlayerView) {
        window.ReflowablePlayerView.onDocLoaded();
        window.ReflowablePlayerView.loadNextChapter(String(document.body.scrollHeight));
    }
});
