/*
 * Shared by the list pages. A page sets KEY (the array that loadData reads), summary(r) and
 * details(r), which give a record's HTML, and may set selectRecord(r) to replace showing it whole.
 */
var records = [];
var current = null; // the record shown whole

function esc(value) {
    return String(value).replace(/[&<>"']/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; });
}

function picture(url) {
    return url ? '<img src="' + esc(url) + '">' : '';
}

// A refresh of 0 (or none) replaces the list, any other offset appends to it.
function loadData(data) {
    var list = document.getElementById('list');
    if (!data.refresh) {
        records = [];
        list.innerHTML = '';
    }
    data[KEY].forEach(function (r) {
        var item = document.createElement('div');
        item.className = 'item';
        item.innerHTML = summary(r);
        item.onclick = function () { (window.selectRecord || showInfo)(r); };
        records.push(r);
        list.appendChild(item);
    });
    document.getElementById('empty').style.display = records.length ? 'none' : 'block';
}

function showInfo(r) {
    var info = document.getElementById('info');
    current = r;
    info.innerHTML = details(r);
    info.style.display = 'block';
    document.getElementById('main').style.display = 'none';
}

function hideInfo() {
    document.getElementById('info').style.display = 'none';
    document.getElementById('main').style.display = 'block';
}
