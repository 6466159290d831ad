/* Range.getClientRects and getBoundingClientRect as the reader uses them: the rectangles of the
   range's text, also for a collapsed range (taken from its start container). */
var RangeFix = {
    getClientRects: function (range) {
        var rects = range.getClientRects();
        if (rects.length === 0 && range.startContainer && range.startContainer.getClientRects) {
            rects = range.startContainer.getClientRects();
        }
        return rects;
    },
    getBoundingClientRect: function (range) {
        var rects = RangeFix.getClientRects(range);
        if (rects.length === 0) {
            return range.getBoundingClientRect();
        }
        var top = Infinity, left = Infinity, bottom = -Infinity, right = -Infinity;
        for (var i = 0; i < rects.length; i++) {
            top = Math.min(top, rects[i].top);
            left = Math.min(left, rects[i].left);
            bottom = Math.max(bottom, rects[i].bottom);
            right = Math.max(right, rects[i].right);
        }
        return { top: top, left: left, bottom: bottom, right: right, width: right - left, height: bottom - top };
    }
};
