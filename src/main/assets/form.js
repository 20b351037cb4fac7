// Fills the form from its table's saved row and saves it through the page's bridge (Main2Activity).
var f = document.forms[0], t = f.getAttribute('data-table'), row = JSON.parse(bridge.load(t));
for (var i = 0; i < f.elements.length; i++) {
    var e = f.elements[i];
    if (e.name && row[e.name] != null) e.value = row[e.name];
}
f.onsubmit = function () {
    var o = {};
    for (var i = 0; i < f.elements.length; i++) if (f.elements[i].name) o[f.elements[i].name] = f.elements[i].value;
    bridge.save(t, JSON.stringify(o));
    bridge.close();
    return false;
};
