/* EPUB CFI for elements of a chapter: the step path from the body to an element
   ("/4/2/6", even steps for elements) and back. */
(function (global) {
    function generate(element) {
        var steps = [];
        while (element && element !== document.documentElement) {
            var index = 0, sibling = element;
            while (sibling) {
                if (sibling.nodeType === 1) {
                    index++;
                }
                sibling = sibling.previousSibling;
            }
            steps.unshift("/" + index * 2 + (element.id ? "[" + element.id + "]" : ""));
            element = element.parentNode;
        }
        return steps.join("");
    }

    function resolve(cfi) {
        var element = document.documentElement;
        var steps = String(cfi).split("/").slice(1);
        for (var i = 0; i < steps.length && element; i++) {
            var wanted = parseInt(steps[i], 10) / 2, children = element.children;
            element = children[wanted - 1];
        }
        return element;
    }

    global.EPUBcfi = { generateElementCFIComponent: generate, getTargetElement: resolve };
})(this);
