/* The measuring pages' bridge: reports the document as loaded and its height. */
document.addEventListener("DOMContentLoaded", function () {
    if (window.ReflowablePlayerView) {
        window.ReflowablePlayerView.onDocLoaded();
        window.ReflowablePlayerView.loadNextChapter(String(document.body.scrollHeight));
    }
});
