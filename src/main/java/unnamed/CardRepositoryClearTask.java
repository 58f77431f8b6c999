package unnamed;

/** Clears the stored cards (run off the main thread). */
final class CardRepositoryClearTask implements Runnable {
    private final CardRepository<?> repository;

    CardRepositoryClearTask(CardRepository<?> repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        repository.clear();
    }
}
