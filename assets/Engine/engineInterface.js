/* The reader's calls into a chapter page (PageFragment, the measuring WebView and print). */
var FONT_SIZES = ["textSizeOne", "textSizeTwo", "textSizeThree", "textSizeFour", "textSizeFive"];
var THEMES = { night: "nightMode", sepia: "sepiaMode" };
var ALIGNMENTS = { "1": "alignLeft", "2": "alignCenter", "3": "alignRight", "4": "alignJustify" };
var LINE_HEIGHTS = { "1.4": "heightLevel1", "1.6": "heightLevel2", "1.8": "heightLevel3" };

function replaceClass(element, classes, newClass) {
    for (var i = 0; i < classes.length; i++) {
        element.classList.remove(classes[i]);
    }
    if (newClass) {
        element.classList.add(newClass);
    }
}

function values(map) {
    return Object.keys(map).map(function (key) { return map[key]; });
}

function applyFontSize(size) {
    replaceClass(document.documentElement, FONT_SIZES, size);
}

function setFontSizeonDummyWebview(size) {
    applyFontSize(size);
}

function applyTheme(mode) {
    var theme = THEMES[String(mode).toLowerCase()] || "";
    replaceClass(document.documentElement, values(THEMES), theme);
    replaceClass(document.body, values(THEMES), theme);
}

function setReaderMode(mode) {
    applyTheme(mode);
}

function setTextAlignment(value) {
    replaceClass(document.documentElement, values(ALIGNMENTS), ALIGNMENTS[String(value)] || "");
}

function setLineSpacing(space) {
    replaceClass(document.documentElement, values(LINE_HEIGHTS), LINE_HEIGHTS[String(space)] || "");
}

function setMargin(margin) {
    document.body.style.paddingLeft = margin + "px";
    document.body.style.paddingRight = margin + "px";
}

/* Paged layout: one column per screen (two on a landscape tablet). */
function initHorizontalDirectionUpdate(portrait, mobile, fixed, cover, margin, unused, twoPageLine) {
    var columns = (portrait || mobile || cover) ? 1 : 2;
    document.body.style.columnWidth = (window.innerWidth / columns - margin * 2) + "px";
    setMargin(margin);
}

function getLoadedFilePageCount() {
    return Math.max(1, Math.round(document.documentElement.scrollWidth / window.innerWidth));
}

function getCurrentPage() {
    return Math.round(window.scrollX / window.innerWidth) + 1;
}

function scrollToElement(element) {
    if (element) {
        element.scrollIntoView();
    }
}

/* An anchor is an element id, or "startWordId_endWordId" of a highlight. */
function scrollToAnchor(anchor) {
    var id = String(anchor);
    scrollToElement(document.getElementById(id) || document.getElementById(id.split("_")[0]));
}

function jumptobookmark(path) {
    scrollToAnchor(path);
}

function clearSelection() {
    window.getSelection().removeAllRanges();
}

/* Search: every match of the text is wrapped in a span.searchMatch; returns the count. */
function clearSearch() {
    var marks = document.querySelectorAll("span.searchMatch");
    for (var i = 0; i < marks.length; i++) {
        var parent = marks[i].parentNode;
        parent.replaceChild(document.createTextNode(marks[i].textContent), marks[i]);
        parent.normalize();
    }
}

function doSearch(text) {
    clearSearch();
    if (!text) {
        return 0;
    }
    var needle = String(text).toLowerCase();
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
    var nodes = [];
    while (walker.nextNode()) {
        nodes.push(walker.currentNode);
    }
    var count = 0;
    nodes.forEach(function (node) {
        var index = node.nodeValue.toLowerCase().indexOf(needle);
        while (index >= 0) {
            var match = node.splitText(index);
            node = match.splitText(needle.length);
            var span = document.createElement("span");
            span.className = "searchMatch";
            match.parentNode.replaceChild(span, match);
            span.appendChild(match);
            count++;
            index = node.nodeValue.toLowerCase().indexOf(needle);
        }
    });
    return count;
}

function highlightSearchResult(index) {
    var marks = document.querySelectorAll("span.searchMatch");
    for (var i = 0; i < marks.length; i++) {
        marks[i].classList.toggle("current", i === index);
    }
    scrollToElement(marks[index]);
}

/* Highlights as HighlightLoader builds them; each spans its start to end word id, and a tap on it opens its note
   (in overlapping highlights, the innermost one's only: the click goes no further). */
function renderAllHighlight(highlights) {
    var old = document.querySelectorAll("span.readerHighlight");
    for (var i = 0; i < old.length; i++) {
        old[i].outerHTML = old[i].innerHTML;
    }
    (highlights || []).forEach(function (highlight) {
        var start = document.getElementById(String(highlight.mStartWordId));
        var end = document.getElementById(String(highlight.mEndWordId)) || start;
        if (!start) {
            return;
        }
        var range = document.createRange();
        range.setStartBefore(start);
        range.setEndAfter(end);
        var span = document.createElement("span");
        span.className = "readerHighlight";
        span.setAttribute("data-id", highlight.id);
        span.style.backgroundColor = highlight.backgroundColor;
        span.onclick = function (event) {
            event.stopPropagation();
            window.ReaderJsBridge.noteTaped(String(highlight.mStartWordId), String(highlight.mEndWordId));
        };
        try {
            range.surroundContents(span);
        } catch (e) {
            span.appendChild(range.extractContents());
            range.insertNode(span);
        }
    });
}

function addWaterMark(mobile, text, portrait) {
    var mark = document.createElement("div");
    mark.className = "readerWatermark";
    mark.textContent = text;
    document.body.appendChild(mark);
    window.print && window.print();
}

/* The id of the word (an element with an id) that holds the node. */
function wordIdOf(node) {
    while (node && !node.id) {
        node = node.parentNode;
    }
    return node ? node.id : "";
}

/* The selection's word range as the reader takes it: {"start": id, "end": id}, or null. */
function getSelectionRange() {
    var selection = window.getSelection();
    if (!selection || selection.isCollapsed) {
        return null;
    }
    var range = selection.getRangeAt(0);
    return JSON.stringify({ start: wordIdOf(range.startContainer), end: wordIdOf(range.endContainer) });
}

/* A selection the user ends becomes a highlight: the reader's bridge (ReaderJsBridge) gets its text, then its range. */
function reportSelection() {
    var range = getSelectionRange();
    if (range && window.ReaderJsBridge) {
        window.ReaderJsBridge.selectionText(String(window.getSelection()));
        window.ReaderJsBridge.selectionRange(range);
    }
}
document.addEventListener("mouseup", reportSelection);
document.addEventListener("touchend", reportSelection);
