// Parameters form script of the Elixir domestic transfer: documentClassName picks a document class.
(function () {
    var picker = document.createElement('script');
    picker.src = '/scripts/dynamic-pwe/document-class-picker.js';
    document.body.appendChild(picker);
})();
