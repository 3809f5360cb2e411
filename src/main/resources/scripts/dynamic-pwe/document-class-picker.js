// Document-class picker of a parameters form: the documentClassName input offers the archive's
// document classes whose names contain the text typed so far. Without answers from the server the
// field stays a plain text field.
(function () {
    var PAGE_SIZE = 20;
    var input = document.querySelector('input[name="documentClassName"]');
    if (!input) {
        return;
    }
    var list = document.createElement('datalist');
    list.id = 'documentClassName-picker';
    document.body.appendChild(list);

    function offerClasses() {
        var url = '/api/document/classes?query=' + encodeURIComponent(input.value) + '&start=0&limit=' + PAGE_SIZE;
        fetch(url).then(function (response) {
            if (!response.ok) {
                throw new Error('Document classes: HTTP ' + response.status);
            }
            return response.json();
        }).then(function (result) {
            list.replaceChildren.apply(list, result.data.map(function (documentClass) {
                var option = document.createElement('option');
                option.value = documentClass.name;
                option.label = documentClass.displayName;
                return option;
            }));
            input.setAttribute('list', list.id);
        }).catch(function () {
            input.removeAttribute('list');
        });
    }

    input.addEventListener('input', offerClasses);
    input.addEventListener('focus', offerClasses);
})();
